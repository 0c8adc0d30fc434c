/*
 * Stand-in for Google Analytics' install-campaign receiver (play-services-analytics is not served
 * here). No analytics host here: the referrer it is handed goes nowhere.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // nothing to send: no analytics host here
    }
}
