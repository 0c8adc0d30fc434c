/*
 * Reads the result query parameter of a p2p-pay/link URI and picks the activity to open. It fills
 * an args bundle for that target and writes the target's class name, the args and a deep-link flag
 * into the incoming intent's extras. Successful links are reported as success events, while
 * timeout and fail results are reported as failures. A cancel posts a sticky cancellation event,
 * targets the marketing tutorial and finishes this activity.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.activities.BaseActivity3;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.p2pPayments.events.PaypalLinkCancelledEvent;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.core.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the deep link returned after linking a PayPal account.
 */

public class P2pLinkConfirmationLaunchActivity extends BaseActivity3 {

    @Override
    protected void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();

        Bundle args = new Bundle();

        // A null URI leaves the intent's extras unchanged.
        if (uri != null) {

            String host = uri.getHost();
            String linkPath =  uri.getLastPathSegment();

            String activity;
            boolean launchLaunchActivity = false;

            // Only a host of p2p-pay with a last path segment of link is handled; any other URI
            // adds no extras.
            if ("p2p-pay".equals(host) && "link".equals(linkPath)) {
                String result = uri.getQueryParameter("result");

                // A missing or empty result still targets the error screen, with empty args and no
                // tracking.
                if (StringUtils.isEmpty(result)) {
                    activity = P2pErrorActivity.class.getName();
                    intent.putExtras(createActivityExtras(activity, args));
                } else {
                    String error = uri.getQueryParameter("error");
                    
                    // For example, ?result=fail&error=E1 targets the error screen with a P2pError
                    // carrying code E1. It is tracked as a failure labelled err=fail.
                    switch (result) {
                        case "success":
                            activity = P2pLinkConfirmationActivity.class.getName();
                            launchLaunchActivity = true;
                            break;
                        case "cancel":
                            activity = PayPalMarketingTutorialActivity.class.getName();
                            EventBus.getDefault().postSticky(new PaypalLinkCancelledEvent());
                            launchLaunchActivity = true;
                            break;
                        case "timeout":
                            activity = P2pErrorActivity.class.getName();
                            args.putBoolean("P2pErrorActivity_RequestTimedOut", true);
                            launchLaunchActivity = true;
                            break;
                        case "fail":
                            activity = P2pErrorActivity.class.getName();
                            args.putParcelable("P2pErrorActivity_P2pRequestError", P2pError.builder().setErrorCode(error).build());
                            launchLaunchActivity = true;
                            break;
                        // An unrecognised result value opens the error screen but is not tracked,
                        // because launchLaunchActivity stays false.
                        default:
                            activity = P2pErrorActivity.class.getName();
                            launchLaunchActivity = false;
                            break;
                    }

                    // The timeout flag or error object placed in args above travels inside this
                    // extras bundle.
                    intent.putExtras(createActivityExtras(activity, args));

                    if (activity.equals(P2pLinkConfirmationActivity.class.getName())) {
                        //fire success
                        trackLinkSuccess();
                    } else if (activity.equals(P2pErrorActivity.class.getName())) {
                        // Only the timeout and fail branches reach the failure tracking.
                        if (launchLaunchActivity) {
                            //fire fail
                            args.putBoolean("P2pErrorActivity_LinkingError", true);
                            trackLinkFailure(result);
                        }
                    } else if (activity.equals(PayPalMarketingTutorialActivity.class.getName())) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Packs the target activity's class name, its arguments and a flag marking the launch as
     * coming from a deep link.
     */
    private Bundle createActivityExtras(String activity, Bundle args) {
        Bundle extras = new Bundle();
        extras.putString("activity", activity);
        extras.putBundle("args", args);
        extras.putBoolean("com.ebay.app.DeepLink", true);
        return extras;
    }

    private void trackLinkSuccess() {
        new AnalyticsTracker()
                .setPageName("P2PPaymentLinkSuccess")
                .sendEvent("P2PPaymentLinkSuccess");
    }

    private void trackLinkFailure(String error) {
        // The label carries the raw result value, for example err=timeout.
        new AnalyticsTracker().setPageName("P2PPaymentLinkFail")
                .addLabel("err=" + error)
                .sendEvent("P2PPaymentLinkFail");
    }

}
