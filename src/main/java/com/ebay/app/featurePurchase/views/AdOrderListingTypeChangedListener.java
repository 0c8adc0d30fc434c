package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

/** Hears the listing type ordered for an ad change; null when none is ordered. */
public interface AdOrderListingTypeChangedListener {
    void onListingTypeChanged(String adId, PurchasableListingType listingType);
}
