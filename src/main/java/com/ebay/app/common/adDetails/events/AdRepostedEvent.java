package com.ebay.app.common.adDetails.events;

import android.os.Bundle;

import com.ebay.app.common.models.ad.Ad;

/**
 * An ad was reposted; the extras carry what the repost screen passes back (may be null).
 */
public class AdRepostedEvent {
    private final Bundle extras;
    private Ad ad;

    public AdRepostedEvent(Bundle extras) {
        this.extras = extras;
    }

    public AdRepostedEvent(Ad ad, Bundle extras) {
        this(extras);
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }

    public Bundle getExtras() {
        return extras;
    }
}
