package com.ebay.app.featurePurchase.interfaces;

/** The name of the feature a group of options belongs to. */
public interface FeatureNameSupplier {
    String getFeatureName();
}
