package com.ebay.app.myAds.performanceTips;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * Few or no photos: the seller is asked to add some on the edit screen.
 */
public class PhotosTip extends EditAdTip {
    public PhotosTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.PerformanceTipPhotosTitle;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.PerformanceTipPhotosDescription;
    }
}
