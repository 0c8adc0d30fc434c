package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;

/**
 * The ad shown on the details page (posted sticky, so views created later still get it).
 */
public class AdDetailsEvent {
    private final Ad ad;
    private final PageType pageType;

    public AdDetailsEvent(Ad ad, PageType pageType) {
        this.ad = ad;
        this.pageType = pageType;
    }

    public Ad getAd() {
        return ad;
    }

    public PageType getPageType() {
        return pageType;
    }

    /** The page that shows the ad (second name of getPageType). */
    public PageType getSource() {
        return pageType;
    }
}
