package com.ebay.app.common.config;

import com.ebay.app.common.utils.AppEnvironment;

/** Links to the market's legal pages, served by the app's web host. */
public class Legal {
    public String getTermsUrl() {
        return AppEnvironment.getBaseUrl() + "terms";
    }
}
