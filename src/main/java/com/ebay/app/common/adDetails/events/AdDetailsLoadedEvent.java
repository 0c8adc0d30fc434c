package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * The ad whose details have finished loading.
 */
public class AdDetailsLoadedEvent {
    private final Ad ad;

    public AdDetailsLoadedEvent(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
