/*
 * General low-priority tip reminding the seller to answer buyers quickly; it offers no action.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * Default tip: reply to buyers quickly; no action.
 */
public class ReplyQuicklyTip extends AdPerformanceTip {
    public ReplyQuicklyTip(Ad ad) {
        // Ranked LOW, the same as the pending-review and share tips.
        super(ad, Priority.LOW);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipReplyQuicklyTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipReplyQuicklyDescription;
    }

    @Override
    public Runnable getAction(Context context) {
        // Null tells callers there is nothing to launch.
        return null;
    }
}
