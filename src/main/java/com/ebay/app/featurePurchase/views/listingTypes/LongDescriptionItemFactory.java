package com.ebay.app.featurePurchase.views.listingTypes;

/** Makes one row for a line of a listing type's long description. */
public interface LongDescriptionItemFactory {
    PurchasableListingTypeLongDescriptionItemView createView();
}
