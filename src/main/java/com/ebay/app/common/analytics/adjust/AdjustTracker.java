package com.ebay.app.common.analytics.adjust;

import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.ebay.app.common.utils.AppContext;

/**
 * Reports to Adjust the links that opened the app, so it can attribute the session.
 */
public final class AdjustTracker {
    private AdjustTracker() {
    }

    public static void track(Uri uri) {
        if (new AdjustEnabledChecker().isAdjustEnabled()) {
            Adjust.appWillOpenUrl(uri, AppContext.getContext());
        }
    }
}
