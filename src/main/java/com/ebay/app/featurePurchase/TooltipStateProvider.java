package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

/** Keeps, per ad, the features whose tooltip was already shown. */
public interface TooltipStateProvider {
    List<PurchasableFeature> getTooltipFeatures(String adId);

    void setTooltipFeatures(String adId, List<PurchasableFeature> features);
}
