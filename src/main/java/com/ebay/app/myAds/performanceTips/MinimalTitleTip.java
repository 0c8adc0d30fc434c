package com.ebay.app.myAds.performanceTips;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * A very short title: the seller is asked to say more in it on the edit screen.
 */
public class MinimalTitleTip extends EditAdTip {
    public MinimalTitleTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipMinimalTitleTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipMinimalTitleDescription;
    }
}
