/*
 * Performance tip for a paused ad, with a title and description only.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * The ad is paused and hidden from buyers; no action.
 */
public class PausedAdTip extends AdPerformanceTip {
    public PausedAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipPausedAdTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipPausedAdDescription;
    }

    @Override
    public Runnable getAction(Context context) {
        // Null means the tip offers no action, so callers must check for it before running one.
        return null;
    }
}
