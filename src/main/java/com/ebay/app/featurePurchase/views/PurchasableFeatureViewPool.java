package com.ebay.app.featurePurchase.views;

import android.content.Context;

/** Hands out the feature group views the renderer adds to a feature list. */
public class PurchasableFeatureViewPool {
    private final Context context;

    public PurchasableFeatureViewPool(Context context) {
        this.context = context;
    }

    public PurchasableFeatureView obtainView() {
        return new PurchasableFeatureView(context, null);
    }
}
