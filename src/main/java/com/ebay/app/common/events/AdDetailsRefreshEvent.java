package com.ebay.app.common.events;

import com.ebay.app.common.models.ad.Ad;

/**
 * The contact parts of the ad details page are to be shown again (display true) or hidden, e.g.
 * once the user has signed in or the contact view was reset.
 */
public class AdDetailsRefreshEvent {
    private final Ad ad;
    private final boolean display;
    private final String source;

    public AdDetailsRefreshEvent(Ad ad, boolean display, String source) {
        this.ad = ad;
        this.display = display;
        this.source = source;
    }

    public Ad getAd() {
        return ad;
    }

    public boolean shouldDisplay() {
        return display;
    }

    public String getSource() {
        return source;
    }
}
