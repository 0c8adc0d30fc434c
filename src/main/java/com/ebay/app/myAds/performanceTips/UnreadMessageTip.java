/*
 * Performance tip raised for unread buyer messages; its action opens the message box screen.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;

/**
 * A buyer's message about the ad is unread: its action opens the messages.
 */
public class UnreadMessageTip extends AdPerformanceTip {
    public UnreadMessageTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipUnreadMessageTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipUnreadMessageDescription;
    }

    @Override
    public Runnable getAction(Context context) {
        // The intent carries no ad id or conversation, so nothing in it points the message box to
        // this ad's thread; the activity starts from the given context only when the Runnable
        // runs.
        return () -> context.startActivity(new Intent(context, MessageBoxSdkActivity.class));
    }
}
