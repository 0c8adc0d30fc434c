package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * The answer to reporting an ad from its details page.
 */
public class FlagAdResultEvent {
    private final boolean success;
    private final Ad ad;

    public FlagAdResultEvent(boolean success, Ad ad) {
        this.success = success;
        this.ad = ad;
    }

    public boolean isSuccess() {
        return success;
    }

    public Ad getAd() {
        return ad;
    }
}
