package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager

/**
 * Remote-config switches of the home feed: the feed layout (on unless the config turns it off)
 * and native ads inside the feed (off unless the config turns them on).
 */
class AbTestHomeFeed(
    private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) {
    fun isEnabled(): Boolean = firebaseConfig.getString(HOME_FEED_KEY, "true") == "true"

    fun isNativeAdsEnabled(): Boolean = isEnabled() && firebaseConfig.getBoolean(NATIVE_ADS_KEY, false)

    companion object {
        private const val HOME_FEED_KEY = "bHomeFeedEnabled"
        private const val NATIVE_ADS_KEY = "bHomeFeedNativeAdsEnabled"
    }
}
