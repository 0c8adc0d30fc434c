/*
 * Base class for sponsored-ad sources. load checks shouldLoad, then either hands off to the
 * subclass's loadAd or reports failure at once through the listener. shouldLoad combines three
 * checks: a per-provider state block, a per-provider remote-config switch and the overridable
 * isAvailable. Subclasses supply providerType and loadAd, and may override reset, the gating
 * checks and isAvailable.
 */
package com.ebay.app.sponsoredAd.providers

import android.util.Log
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.sponsoredAd.config.SponsoredAdConfigHolder
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.models.SponsoredAd
import com.ebay.core.utils.Logger

abstract class SponsoredAdProvider(var paramData: AdParams) {
    interface AdLoadListener {
        fun onAdLoaded(ad: SponsoredAd)
        fun onAdFailed()
    }

    enum class ProviderType {
        EMPTY,
        DFP,
        PARTNERSHIP,
        PREBID,
        ADSENSE,
        ADSENSE_SHOPPING,
        SMAATO,
        LIBERTY,
        ADSENSE_SHOPPING_NATIVE,
        ADD_APPTR
    }

    abstract val providerType: ProviderType

    open fun reset() {}

    /**
     * When loading is skipped, onAdFailed is called synchronously. On the load path, reporting
     * success or failure is left to loadAd.
     */
    open fun load(listener: AdLoadListener) {
        if (shouldLoad()) {
            Log.d(logTag, "loading [$providerType] ad on slot [${paramData.slotName}]")
            loadAd(listener)
        } else {
            Log.d(logTag, "skip loading [$providerType] ad on slot [${paramData.slotName}]")
            listener.onAdFailed()
        }
    }

    protected fun shouldLoad(): Boolean {
        // && short-circuits, so remote config and isAvailable are not consulted once the state
        // check blocks the provider.
        return !isStateBlocked() && isProviderEnabled() && isAvailable()
    }

    /**
     * Each remote flag defaults to true, so a missing key leaves the provider enabled. LIBERTY
     * reads the sponsored-ad config holder instead, and EMPTY and ADD_APPTR are always enabled.
     */
    open fun isProviderEnabled(): Boolean {
        val config = FirebaseRemoteConfigManager.getConfig()
        return when (providerType) {
            ProviderType.DFP -> config.getBoolean("bDfpAdEnabled", true)
            ProviderType.PARTNERSHIP -> config.getBoolean("bGoogleNativeTemplateAdEnabled", true)
            ProviderType.PREBID -> config.getBoolean("bPrebidAdEnabled", true)
            ProviderType.ADSENSE -> config.getBoolean("bAfsAdEnabled", true)
            ProviderType.ADSENSE_SHOPPING -> config.getBoolean("bAfshAdEnabled", true)
            ProviderType.ADSENSE_SHOPPING_NATIVE -> config.getBoolean("bAfshNativeAdEnabled", true)
            ProviderType.SMAATO -> config.getBoolean("bSmaatoAdEnabled", true)
            ProviderType.LIBERTY -> isLibertyEnabled()
            else -> true
        }
    }

    open fun isStateBlocked(): Boolean {
        val utils = StateUtils()
        // ADSENSE_SHOPPING_NATIVE, EMPTY and ADD_APPTR fall to the else branch and are never
        // blocked here.
        return when (providerType) {
            ProviderType.DFP -> utils.isDisableDfp()
            ProviderType.PARTNERSHIP -> utils.isDisablePartnership()
            ProviderType.PREBID -> utils.isDisablePrebid()
            ProviderType.ADSENSE -> utils.isDisableAdSense()
            ProviderType.ADSENSE_SHOPPING -> utils.isDisableAfsh()
            ProviderType.SMAATO -> utils.isDisableSmaato()
            ProviderType.LIBERTY -> utils.isDisableLiberty()
            else -> false
        }
    }

    private fun isLibertyEnabled(): Boolean {
        return SponsoredAdConfigHolder.get().libertyConfig().isEnabled()
    }

    abstract fun loadAd(listener: AdLoadListener)

    /**
     * Final gate in shouldLoad; subclasses override it to skip loading when they cannot serve an
     * ad.
     */
    open fun isAvailable(): Boolean {
        return true
    }

    companion object {
        private val logTag = Logger.makeLogTag(SponsoredAdProvider::class.java)
    }
}
