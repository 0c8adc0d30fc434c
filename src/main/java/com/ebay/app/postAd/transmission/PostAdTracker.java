package com.ebay.app.postAd.transmission;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

/** Analytics of the post flow, each event and page with the posting ad. */
public class PostAdTracker {

    public void trackEvent(Ad ad, String eventName, String label) {
        new AnalyticsTracker().setCategory("PostAd").setAd(ad).setLabel(label).sendEvent(eventName);
    }

    public void trackPageView(Ad ad, String pageName) {
        new AnalyticsTracker().setAd(ad).sendPageView(pageName);
    }
}
