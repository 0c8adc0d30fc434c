package com.ebay.app.sponsoredAd.config;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.utils.StateUtils;

/**
 * Sponsored-ad (AdSense) settings of the site; the concrete site config is set once at start by
 * the Application.
 */
public class SponsoredAdConfig {
    private static SponsoredAdConfig sInstance = new SponsoredAdConfig();

    public static SponsoredAdConfig get() {
        return sInstance;
    }

    protected static void setSponsoredAdConfig(SponsoredAdConfig config) {
        sInstance = config;
    }

    /** Reads the remote config that the sponsored-ad settings come from, so they are ready for the results. */
    public void load() {
        FirebaseRemoteConfigManager.getConfig();
    }

    /** Whether the AdSense query puts the location before the category and keyword. */
    public boolean useAlternateQueryOrder() {
        return false;
    }

    /** Whether the AdSense query is refined with the search attributes. */
    public boolean isQueryRefinementEnabled() {
        return false;
    }

    /** Whether the AdSense query drops the characters & , _ ! - \\ * (see AdSenseQueryBuilder). */
    public boolean isSpecialCharFilterEnabled() {
        return false;
    }

    /** The site's Liberty (ad insertion) settings. */
    public LibertyConfig libertyConfig() {
        return new LibertyConfig();
    }

    /** Native ads inside the home feed. */
    public HomeFeedAdsConfig homeFeedAdsConfig() {
        return new HomeFeedAdsConfig();
    }

    /** Home feed native ads: set up when the feed first needs them, not when Home opens. */
    public static class HomeFeedAdsConfig {
        public boolean isDeferredLoading() {
            return true;
        }
    }

    /**
     * Liberty master switch, by DefaultLibertyConfig's rule: in local test mode on unless disabled
     * locally, else the remote key bLibertyEnabled.
     */
    public static class LibertyConfig {
        public boolean isEnabled() {
            StateUtils state = new StateUtils();
            return state.isLibertyTestMode() ? !state.isDisableLiberty()
                    : FirebaseRemoteConfigManager.getConfig().getBoolean("bLibertyEnabled", false);
        }
    }
}
