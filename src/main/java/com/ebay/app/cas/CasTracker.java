package com.ebay.app.cas;

import com.ebay.app.common.analytics.AdAnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

/**
 * Analytics of the "buy" button of CAS (merchant) ads.
 */
public class CasTracker {

    public void track(Ad ad) {
        new AnalyticsTracker().setAd(ad).setCategory(AdAnalyticsHelper.buildCategory(ad)).trackEvent("CasBuyClick");
    }
}
