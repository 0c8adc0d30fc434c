package com.ebay.app.common.adDetails.events;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;

/**
 * The ad whose title and price head the details page (posted sticky, before and after its details
 * load).
 */
public class AdDetailsHeaderEvent {
    private final Ad ad;
    private final PageType pageType;

    public AdDetailsHeaderEvent(Ad ad, PageType pageType) {
        this.ad = ad;
        this.pageType = pageType;
    }

    public Ad getAd() {
        return ad;
    }

    public PageType getPageType() {
        return pageType;
    }
}
