package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Remote-config switch of the location search screen: when on, the location buttons open the
 * location search instead of the location dialog. Off unless the config turns it on.
 */
class AbTestFeature(
    private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) {
    fun isEnabled(): Boolean = firebaseConfig.getBoolean(LOCATION_SEARCH_KEY, false)

    companion object {
        private const val LOCATION_SEARCH_KEY = "bLocationSearchEnabled"
    }
}
