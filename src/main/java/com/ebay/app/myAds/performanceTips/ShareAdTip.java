package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * Default tip: share the ad; the share block of the page (PostAdShare) takes the action.
 */
public class ShareAdTip extends AdPerformanceTip {
    public ShareAdTip(Ad ad) {
        super(ad, Priority.LOW);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipShareAdTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipShareAdDescription;
    }

    @Override
    public Runnable getAction(Context context) {
        return null;
    }
}
