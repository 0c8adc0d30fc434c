package com.ebay.app.sponsoredAd.config;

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

    /** Whether the AdSense query puts the location before the category and keyword. */
    public boolean useAlternateQueryOrder() {
        return false;
    }

    /** Whether the AdSense query is refined with the search attributes. */
    public boolean isQueryRefinementEnabled() {
        return false;
    }
}
