/*
 * Decides whether Liberty ads are on, both globally and for the search results and home pages.
 * When StateUtils reports test mode, the answers come from local state. Otherwise they come from
 * Firebase remote config booleans. A page check passes only if the global check passes too.
 * getAdConfig and getAdInsertions return defaults that subclasses can override.
 */
package com.ebay.app.sponsoredAd.config

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.definitions.adInsertion.AdInsertion

open class DefaultLibertyConfig(private val appInstance: AppContext = AppContext.getInstance(),
                                private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()) {

    companion object {
        enum class LibertyAdNetworkType {
            DFP,
            DFP_PARTNERSHIP,
            DFP_PREBID,

            ADSENSE,

            AFSH,
            AFSH_NATIVE
        }
    }

    private var srpLibertyEnabled = false

    private var homePageLibertyEnabled = false

    /**
     * Read once at construction, so a later change to test mode is not seen by this instance.
     */
    private var useLocalState = StateUtils().isLibertyTestMode

    /**
     * Inverted from the disable flag, so local Liberty is on unless it is explicitly disabled.
     */
    private var localLibertyEnabled = !StateUtils().isDisableLiberty

    private val sponsoredAdPlacements: List<SponsoredAdPlacement> = ArrayList()

    private val adNetworkTypes: List<LibertyAdNetworkType> = listOf(LibertyAdNetworkType.DFP_PARTNERSHIP)

    /**
     * Open so that subclasses such as DisabledLibertyConfig can replace the global switch.
     */
    open fun isLibertyEnabled(): Boolean {
        return if (useLocalState) {
            localLibertyEnabled
        }
        else {
            firebaseConfig.getBoolean("bLibertyEnabled")
        }
    }

    fun isSrpLibertyEnabled(): Boolean {
        return isLibertyEnabledFor(srpLibertyEnabled, "bLibertyEnabledSrp")
    }

    fun isHomePageLibertyEnabled(): Boolean {
        return isLibertyEnabledFor(homePageLibertyEnabled, "bLibertyEnabledHomePage")
    }

    /**
     * Both branches call isLibertyEnabled() first. For example, with remote bLibertyEnabled true
     * and bLibertyEnabledSrp false, isSrpLibertyEnabled returns false. In test mode the local page
     * flag is used in place of the remote key.
     */
    private fun isLibertyEnabledFor(enabled: Boolean, key: String): Boolean {
        return if (useLocalState) {
            isLibertyEnabled() && enabled
        }
        else {
            (isLibertyEnabled() && firebaseConfig.getBoolean(key))
        }
    }

    open fun getAdConfig(): AdConfig = DefaultAdConfig()
    /**
     * An empty list means no ad insertions for any search.
     */
    open fun getAdInsertions(parameters: SearchParameters): List<AdInsertion> = ArrayList()


    /**
     * Forcing the global switch off also makes isSrpLibertyEnabled and isHomePageLibertyEnabled
     * return false, because both go through isLibertyEnabledFor.
     */
    class DisabledLibertyConfig: DefaultLibertyConfig() {
        override fun isLibertyEnabled(): Boolean {
            return false
        }
    }
}
