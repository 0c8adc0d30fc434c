package com.ebay.app.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.analytics.adjust.AdjustEnabledChecker;
import com.ebay.app.common.config.AppConfig;
import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * This class is to wrap other referrer receivers and ensure that we can leverage the install referrer intent
 * from multiple vendors. Afterwards the intent is forwarded within the app.
 */
public class CampaignReceiver extends BroadcastReceiver {
    /**
     * Each vendor receiver runs only when its own flag is on, but forwarding always runs, so
     * in-app listeners get the referrer even with both vendors off.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Allow adjust to receive the intent only if adjust is enabled
        if (new AdjustEnabledChecker().isAdjustEnabled()) {
            final AdjustReferrerReceiver adjustReceiver = new AdjustReferrerReceiver();
            adjustReceiver.onReceive(context, intent);
        }

        // Passes the intent to Google Analytics campaign tracking
        if (AppConfig.getInstance().isGoogleCampaignTrackingEnabled()) {
            final CampaignTrackingReceiver campaignReceiver = new CampaignTrackingReceiver();
            campaignReceiver.onReceive(context, intent);
        }

        // This stays last because forwarding clears the component on the same intent the vendor
        // receivers were handed.
        forwardInstallReferrer(context, intent);
    }

    private void forwardInstallReferrer(Context context, Intent intent) {
        Intent installReferrerForwardIntent = new Intent("com.ebay.app.common.INSTALL_REFERRER_FORWARDING");
        // Clears the explicit target on the incoming intent so the nested copy no longer names
        // this receiver.
        intent.setComponent(null);
        installReferrerForwardIntent.putExtra("original_intent", intent);
        // Listeners must filter on this exact action string and read the nested intent from the
        // "original_intent" extra.
        context.getApplicationContext().sendBroadcast(installReferrerForwardIntent);
    }
}
