/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads is not served here). Initialising it
 * loads no ads and contacts no server.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        // nothing to start: no ad server here
    }
}
