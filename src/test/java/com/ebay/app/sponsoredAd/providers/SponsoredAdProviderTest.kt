/*
 * Robolectric test of sponsored-ad loading and AdSense query text. A SponsoredAdProvider subclass
 * counts calls to loadAd. Switching AdSense off through a Firebase Remote Config default must make
 * load() report one failure and never call loadAd. AdSenseQueryBuilder is then checked in its
 * default order and with a config that reorders the query and strips special characters.
 */
package com.ebay.app.sponsoredAd.providers

import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.models.AdSenseQueryBuilder
import com.ebay.app.sponsoredAd.models.SponsoredAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SponsoredAdProviderTest {

    // J100: AdSense switched off remotely -> onAdFailed at once, no load; AdSense query order and
    // special-character stripping
    @Test
    fun disabledProviderFailsAtOnceAndQueryIsBuilt() {
        // Sets the remote-config default "bAfsAdEnabled" to false, which the provider is expected
        // to read before loading.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("bAfsAdEnabled" to false))
        var loads = 0
        var failures = 0
        // The anonymous subclass replaces the real loading with a counter, so any attempt to load
        // shows up in loads.
        val provider = object : SponsoredAdProvider(AdParams("srpTop")) {
            override val providerType = ProviderType.ADSENSE
            override fun loadAd(listener: AdLoadListener) {
                loads++
            }
        }
        provider.load(object : SponsoredAdProvider.AdLoadListener {
            override fun onAdLoaded(ad: SponsoredAd) {}
            override fun onAdFailed() {
                failures++
            }
        })
        // Both counts are checked right after load() returns, so the failure must be reported
        // synchronously.
        assertEquals(0, loads)
        assertEquals(1, failures)

        val plain = AdSenseQueryBuilder(SponsoredAdConfig())
            .setKeyword("bmw-x5").setLocationName("Cape Town").setAttributes(listOf("diesel"))
        // The default order is category, keyword, location, then attributes.
        assertEquals("Cars bmw-x5 Cape Town diesel", plain.buildAttributeQuery(refinedCategoryName = "Cars"))

        val alternate = object : SponsoredAdConfig() {
            override fun useAlternateQueryOrder() = true
            override fun isSpecialCharFilterEnabled() = true
        }
        val stripped = AdSenseQueryBuilder(alternate)
            .setKeyword("bmw-x5!").setLocationName("Cape  Town").setAttributes(listOf("diesel"))
        // In the alternate order the keyword comes before the category; the filter turns "bmw-x5!"
        // into "bmwx5", and the double space in "Cape  Town" collapses to one.
        assertEquals("bmwx5 Cars Cape Town diesel", stripped.buildAttributeQuery(refinedCategoryName = "Cars"))
    }
}
