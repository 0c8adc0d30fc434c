package com.ebay.app.sponsoredAd.config

/**
 * The site's sponsored-ad config, as the providers name it: the one SponsoredAdConfig.get() holds.
 */
object SponsoredAdConfigHolder {
    @JvmStatic
    fun get(): SponsoredAdConfig = SponsoredAdConfig.get()

    @JvmStatic
    fun getInstance(): SponsoredAdConfigHolder = this

    fun getConfig(): SponsoredAdConfig = SponsoredAdConfig.get()

    fun getHomeFeedAdsConfig(): SponsoredAdConfig.HomeFeedAdsConfig = SponsoredAdConfig.get().homeFeedAdsConfig()
}
