package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * A bump-up bought for this ad has been applied.
 */
public class BumpUpCompletedEvent {
    private final Ad ad;

    public BumpUpCompletedEvent(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
