package com.ebay.app.myAds.performanceTips;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * A priced ad older than a month: the seller is asked to review the price on the edit screen.
 */
public class AdIsOldTip extends EditAdTip {
    public AdIsOldTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipAdIsOldTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipAdIsOldDescription;
    }
}
