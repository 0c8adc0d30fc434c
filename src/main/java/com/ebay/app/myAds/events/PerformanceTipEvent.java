package com.ebay.app.myAds.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;

/**
 * The seller's ad with the performance tip shown for it (null for none), or the error that kept
 * the ad from loading; posted sticky.
 */
public class PerformanceTipEvent {
    private final Ad ad;
    private final AdPerformanceTip tip;
    private final ApiError error;

    public PerformanceTipEvent(Ad ad, AdPerformanceTip tip) {
        this.ad = ad;
        this.tip = tip;
        this.error = null;
    }

    public PerformanceTipEvent(ApiError error) {
        this.ad = null;
        this.tip = null;
        this.error = error;
    }

    public Ad getAd() {
        return ad;
    }

    public AdPerformanceTip getTip() {
        return tip;
    }

    public ApiError getError() {
        return error;
    }
}
