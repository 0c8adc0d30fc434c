package com.ebay.app.featurePurchase.views;

import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

/** Told the features now ordered for an ad whenever its selection changes. */
public interface OnAdOrderChangedListener {
    void onAdOrderChanged(String adId, List<PurchasableFeature> features);
}
