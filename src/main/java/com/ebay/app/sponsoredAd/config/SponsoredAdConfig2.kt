package com.ebay.app.sponsoredAd.config

import android.content.Context
import com.ebay.app.R
import com.google.android.gms.ads.MobileAds

/**
 * Set-up of the ads SDK for native ads in the home feed: initialised once per use, released when
 * the home screen that asked for it goes away.
 */
class SponsoredAdConfig2 private constructor() {
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun initialize(context: Context) {
        if (!initialized) {
            MobileAds.initialize(context, context.getString(R.string.dfp_platform_id))
            initialized = true
        }
    }

    fun release() {
        initialized = false
    }

    companion object {
        private val instance = SponsoredAdConfig2()

        fun getInstance(): SponsoredAdConfig2 = instance
    }
}
