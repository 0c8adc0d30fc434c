package com.ebay.app.myAds.performanceTips;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * A short description: the seller is asked to write more on the edit screen.
 */
public class MinimalDescriptionTip extends EditAdTip {
    public MinimalDescriptionTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipMinimalDescriptionTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipMinimalDescriptionDescription;
    }
}
