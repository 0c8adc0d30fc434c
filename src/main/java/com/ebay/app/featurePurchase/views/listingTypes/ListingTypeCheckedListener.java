package com.ebay.app.featurePurchase.views.listingTypes;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

/** Hears a listing type row being checked or unchecked. */
public interface ListingTypeCheckedListener {
    void onListingTypeCheckedChanged(PurchasableListingType listingType, boolean checked);
}
