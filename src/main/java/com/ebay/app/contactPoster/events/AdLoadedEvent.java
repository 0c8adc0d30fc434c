package com.ebay.app.contactPoster.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * The ad the contact form writes about (sticky while the form shows).
 */
public class AdLoadedEvent {
    private final Ad ad;

    public AdLoadedEvent(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
