/*
 * Low-priority performance tip for an ad awaiting review, with text but no action.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * The ad waits for review; no action.
 */
public class PendingAdTip extends AdPerformanceTip {
    public PendingAdTip(Ad ad) {
        // Passes Priority.LOW instead of the default that the one-argument super constructor
        // gives.
        super(ad, Priority.LOW);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipPendingAdTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipPendingAdDescription;
    }

    @Override
    public Runnable getAction(Context context) {
        return null;
    }
}
