package com.ebay.app.common.activities;

import android.net.Uri;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.core.utils.Logger;

/**
 * Base of the web-link entry: notes where the session came from and forwards like every
 * ForwardingActivity.
 */
public abstract class DeepLinkBaseActivity extends ForwardingActivity {

    /**
     * Called with every received link, before it is checked. A link from a paid search ad (a
     * gclid parameter or utm_medium=cpc) marks the session as coming from AdWords.
     */
    protected void onDeepLinkUri(Uri uri) {
        if (uri.getQueryParameterNames().contains("gclid") || "cpc".equals(uri.getQueryParameter("utm_medium"))) {
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }
    }

    /** A handled web link, with the deep-link path it matched and who sent the user. */
    protected void trackDeepLink(String deepLinkPath, Uri uri, Uri referrer) {
        new AnalyticsTracker().setCategory("DeepLink").setLabel(deepLinkPath + ": " + uri)
                .setReferrer(referrer == null ? null : referrer.toString()).sendEvent("WebLinkOpened");
    }

    protected String getLogTag() {
        return Logger.makeTag(getClass());
    }
}
