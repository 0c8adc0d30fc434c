package com.ebay.app.featurePurchase.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A collection of purchasable features that have been grouped together.
 */
public class PurchasableFeatureSet {

    private List<PurchasableFeature> mList = new ArrayList<>();
    /**
     * These values match BigDecimal.compareTo results: 1 when the current amount is larger, -1
     * when it is smaller.
     */
    private static final int MINIMUM = 1;
    private static final int MAXIMUM = -1;

    /**
     * A set is never created empty. The given feature becomes the first element and represents the
     * set.
     */
    public PurchasableFeatureSet(PurchasableFeature purchase) {
        add(purchase);
    }

    /**
     * Retrieve the first feature in the set, which is used to represent the overall set.
     * @return
     */
    public PurchasableFeature getFirst() {
        return get(0);
    }

    /**
     * Retrieve the feature at the index.
     * @param index
     * @return
     */
    public PurchasableFeature get(int index) {
        return list().get(index);
    }

    /**
     * Total number of features in the set.
     * @return
     */
    public int size() {
        return list().size();
    }

    /**
     *  Retrieve the list of features.
     * @return
     */
    public List<PurchasableFeature> list() {
        return mList;
    }

    /**
     * Add a feature to the list.
     * @param item
     */
    public void add(PurchasableFeature item) {
        list().add(item);
    }

    /**
     * Returns whether the set is empty or not.
     */
    public boolean isEmpty() {
        return list().isEmpty();
    }

    /**
     * Return true or false depending on if the feature exists in the set.
     * @param item
     * @return
     */
    public boolean contains(PurchasableFeature item) {
        return list().contains(item);
    }

    /**
     * Get the minimum price from all the features in the group.
     * @return
     */
    public BigDecimal getMinPrice() {
        return findValueInList(MINIMUM);
    }

    /**
     * Get the maximum price from all the features in the group.
     */
    public BigDecimal getMaxPrice() {
        return findValueInList(MAXIMUM);
    }

    /**
     * Find a value in the list.
     * @param value    Either MINIMUM or MAXIMUM signifying if you want the smaller or higher number.
     * @return
     */
    protected BigDecimal findValueInList(int value) {
        // The set must hold at least one feature, since get(0) throws on an empty list. The first
        // amount is the seed, and it is replaced whenever compareTo returns the wanted sign.
        // Amounts 5, 3, 8 give a minimum of 3 and a maximum of 8, and null amounts are passed
        // over.
        BigDecimal amount = list().get(0).getAmount();
        for (PurchasableFeature feature : list()) {
            BigDecimal featureAmount = feature.getAmount();
            if (featureAmount != null && (amount == null || amount.compareTo(featureAmount) == value)) {
                amount = featureAmount;
            }
        }
        return amount;
    }

    /**
     * Retrieve the currency code from the set.
     * @return
     */
    public String getCurrencyCode() {
        // Takes the currency from the first feature only, so the set must not be empty.
        return list().get(0).getCurrencyCode();
    }

    public void sort() {
        Collections.sort(mList, new Comparator<PurchasableFeature>() {
            @Override
            public int compare(final PurchasableFeature object1, final PurchasableFeature object2) {
                // Sorts by amount ascending. Every feature needs a non-null amount, because
                // compareTo is called on both sides.
                return object1.getAmount().compareTo(object2.getAmount());
            }
        });
    }

    /**
     * Returns the first checked feature in list order, or null when none is checked.
     */
    public PurchasableFeature getCheckedFeature() {
        PurchasableFeature selectedFeature = null;
        for(PurchasableFeature feature : mList) {
            if (feature.isChecked()) {
                selectedFeature = feature;
                break;
            }
        }
        return selectedFeature;
    }
}
