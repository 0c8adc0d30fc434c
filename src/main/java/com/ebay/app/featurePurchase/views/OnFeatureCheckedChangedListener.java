package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** Hears a feature group's option being checked or unchecked. */
public interface OnFeatureCheckedChangedListener {
    void onFeatureChecked(PurchasableFeature feature, boolean isChecked);

    default void onCheckedChanged(PurchasableFeature feature, boolean isChecked) {
        onFeatureChecked(feature, isChecked);
    }
}
