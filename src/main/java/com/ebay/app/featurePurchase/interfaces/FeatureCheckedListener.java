package com.ebay.app.featurePurchase.interfaces;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/** Told which option of a feature group is now the checked one. */
public interface FeatureCheckedListener {
    void onFeatureChecked(PurchasableFeature feature);
}
