package com.ebay.app.externalPartner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;

/**
 * Opens an ad that is answered outside the app (a job of an external feed) on its own page: the
 * ad's job link, in the in-app web view.
 */
public class ExternalAdOpener {

    /** Opens the ad's page; with trackClick the click is tracked first. */
    public void open(Ad ad, boolean trackClick) {
        if (ad == null || TextUtils.isEmpty(ad.getJobLink())) {
            return;
        }
        if (trackClick) {
            new AnalyticsTracker().withAd(ad).withDefaults().withLabel("ExternalAd").trackEvent("R2SExternalBegin");
        }
        openUrl(ad.getJobLink(), ad.getTitle());
    }

    /** The url in the in-app web view under the title, from any context (a new task). */
    static void openUrl(String url, String title) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("WebViewContent", "ExternalWebsite")
                .putExtra("WebViewUrl", url)
                .putExtra("WebViewTitle", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
