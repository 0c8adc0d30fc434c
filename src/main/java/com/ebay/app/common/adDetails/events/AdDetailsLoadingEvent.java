package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * The ad whose details are being loaded (posted sticky while they load).
 */
public class AdDetailsLoadingEvent {
    private final Ad ad;

    public AdDetailsLoadingEvent(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
