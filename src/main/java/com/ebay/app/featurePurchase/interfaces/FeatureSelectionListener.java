package com.ebay.app.featurePurchase.interfaces;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** Hears feature options being chosen in the feature rows. */
public interface FeatureSelectionListener {
    void onFeatureSelected(PurchasableFeature feature, boolean selected);

    void onFeatureToggled(PurchasableFeature feature, boolean checked);

    void onSelectionChanged();
}
