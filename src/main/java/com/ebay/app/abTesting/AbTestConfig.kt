package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Remote-config switch of the ad details contact bar: the updated (labelled, with WhatsApp)
 * layout when on, the classic one otherwise. Off unless the config turns it on.
 */
class AbTestConfig(
    private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) {
    fun isEnabled(): Boolean = firebaseConfig.getBoolean(UPDATED_CONTACT_BAR_KEY, false)

    /** Labels of the A/B tests the user is in, as analytics reports them (see AbTestLabels). */
    fun abLabel(): String = AbTestLabels(firebaseConfig).abLabel()

    companion object {
        private const val UPDATED_CONTACT_BAR_KEY = "bVipUpdatedContactBar"
    }
}
