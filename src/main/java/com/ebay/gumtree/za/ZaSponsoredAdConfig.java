package com.ebay.gumtree.za;

import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;

/** The South African site's sponsored-ad settings. */
public class ZaSponsoredAdConfig extends SponsoredAdConfig {

    public static void setInstance(ZaSponsoredAdConfig config) {
        setSponsoredAdConfig(config);
    }
}
