/*
 * Performance tip for an expired ad, whose action reposts it.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.AdRepostAction;
import com.ebay.app.common.models.ad.Ad;

/**
 * The ad has expired: its action reposts it.
 */
public class ExpiredAdTip extends AdPerformanceTip {
    /**
     * The one-argument super constructor keeps the base class's default priority, unlike the tips
     * that pass LOW.
     */
    public ExpiredAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipExpiredAdTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipExpiredAdDescription;
    }

    @Override
    public Runnable getAction(Context context) {
        // The context is not used; the repost runs only when the returned Runnable is run.
        return () -> new AdRepostAction(ad).execute();
    }
}
