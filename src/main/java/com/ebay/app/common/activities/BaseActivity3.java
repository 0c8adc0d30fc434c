package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;

import com.ebay.app.common.analytics.AnalyticsTracker;

/**
 * Entry for links that come back into the app (app links, payment-flow returns): the link is
 * handled into forwarding extras, then the screen they name is started.
 */
public abstract class BaseActivity3 extends ForwardingActivity {

    @Override
    protected void processIntent(Intent intent) {
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        handleDeepLink(intent);
    }

    /**
     * Reads the link in the intent's data and writes the "activity"/"args" extras for it.
     */
    protected void handleDeepLink(Intent intent) {
    }

    /** Every link the app is opened with. */
    protected void trackDeepLink(Uri uri) {
        new AnalyticsTracker().setCategory("DeepLink").setLabel(uri.toString()).sendEvent("DeepLinkOpened");
    }

    /** A link from an app or attribution campaign (Adjust), with the screen kind it names. */
    protected void trackAppLink(String linkTarget, Uri uri, Uri referrer) {
        trackLink("AppLinkOpened", linkTarget, uri, referrer);
    }

    /** A link from the web, with the screen kind it names. */
    protected void trackWebLink(String linkTarget, Uri uri, Uri referrer) {
        trackLink("WebLinkOpened", linkTarget, uri, referrer);
    }

    private void trackLink(String event, String linkTarget, Uri uri, Uri referrer) {
        new AnalyticsTracker().setCategory("DeepLink").setLabel(linkTarget + ": " + uri)
                .setReferrer(referrer == null ? null : referrer.toString()).sendEvent(event);
    }
}
