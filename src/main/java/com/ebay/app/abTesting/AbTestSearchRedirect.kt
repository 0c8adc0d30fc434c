package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Remote-config switch that lets a keyword search be redirected by the server. Off unless the
 * config turns it on.
 */
class AbTestSearchRedirect(
    private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) {
    fun isEnabled(): Boolean = firebaseConfig.getBoolean(SEARCH_REDIRECT_KEY, false)

    companion object {
        private const val SEARCH_REDIRECT_KEY = "bSearchRedirectEnabled"
    }
}
