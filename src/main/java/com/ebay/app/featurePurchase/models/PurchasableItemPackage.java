/*
 * Holds the features and listing types offered as one package, and keeps both lists non-null so
 * the size checks never meet null. The setters store the caller's list itself rather than a copy,
 * so later changes to that list show through the getters and the has checks.
 */
package com.ebay.app.featurePurchase.models;

import java.util.ArrayList;
import java.util.List;

public class PurchasableItemPackage {
    private List<PurchasableFeature> mFeatures;
    private List<PurchasableListingType> mListingTypes;

    public PurchasableItemPackage() {
        mFeatures = new ArrayList<>();
        mListingTypes = new ArrayList<>();
    }

    /**
     * Runs the no-arg constructor first, then each setter replaces its empty list; a null argument
     * gives a fresh empty list instead.
     */
    public PurchasableItemPackage(List<PurchasableFeature> features, List<PurchasableListingType> packages) {
        this();

        setFeatures(features);
        setListingTypes(packages);
    }

    public void setFeatures(List<PurchasableFeature> features) {
        if (features != null) {
            mFeatures = features;
        } else {
            mFeatures = new ArrayList<>();
        }
    }

    public void setListingTypes(List<PurchasableListingType> packages) {
        if (packages != null) {
            mListingTypes = packages;
        } else {
            mListingTypes = new ArrayList<>();
        }
    }

    public List<PurchasableFeature> getFeatures() {
        return mFeatures;
    }

    public List<PurchasableListingType> getListingTypes() {
        return mListingTypes;
    }

    public boolean hasFeatures() {
        return mFeatures.size() > 0;
    }

    public boolean hasListingTypes() {
        return mListingTypes.size() > 0;
    }

    /**
     * True only when both lists are empty; for example, one listing type and no features gives
     * false.
     */
    public boolean isEmpty() {
        return !hasFeatures() && !hasListingTypes();
    }
}
