/*
 * Carries the ad id and the chosen listing type over the event bus to its subscribers; both values
 * are set once in the constructor and only read after that.
 */
package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

/**
 * A listing type was chosen for an ad.
 */
public class ListingTypeSelectedEvent {
    private final String adId;
    private final PurchasableListingType listingType;

    public ListingTypeSelectedEvent(String adId, PurchasableListingType listingType) {
        this.adId = adId;
        this.listingType = listingType;
    }

    public String getAdId() {
        return adId;
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }
}
