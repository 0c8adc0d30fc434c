package com.ebay.app.common.chromeCustomTabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ebay.core.utils.Logger;

/**
 * Opens web pages (PayPal, help and legal pages) outside the app for the screen it was made for:
 * a plain ACTION_VIEW that the device's browser answers. Released with the screen.
 */
public class CustomTabLauncher {
    private static final String TAG = Logger.makeTag(CustomTabLauncher.class);

    private Activity activity;

    public CustomTabLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * An empty url, or a call after release, opens nothing.
     */
    public void openUrl(String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.log(TAG, "No app opens " + url);
        }
    }

    public void open(String url) {
        openUrl(url);
    }

    public void launchUrl(String url) {
        openUrl(url);
    }

    public void release() {
        activity = null;
    }

    public void disconnect() {
        release();
    }
}
