package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

/**
 * A feature of an ad was chosen outside its feature list (e.g. "select all" or an offer dialog);
 * the ad's feature list checks it.
 */
public class FeatureCheckedEvent {
    private final String adId;
    private final PurchasableFeature feature;

    public FeatureCheckedEvent(String adId, PurchasableFeature feature) {
        this.adId = adId;
        this.feature = feature;
    }

    public String getAdId() {
        return adId;
    }

    public PurchasableFeature getFeature() {
        return feature;
    }
}
