package com.ebay.app.featurePurchase.views.options;

import com.ebay.app.featurePurchase.models.PurchasableListingType;

/** Hears a duration option being picked, or the options closed without a pick. */
public interface OnOptionSelectedListener {
    void onOptionSelected(PurchasableListingType listingType);

    void onOptionsClosed();
}
