package com.ebay.app.postAd.transmission;

import com.ebay.app.common.models.ad.Ad;

/** An ad whose posting is queued again (or waits) after the post did not go through. */
public class FailedPost {

    private final Ad ad;

    public FailedPost(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }
}
