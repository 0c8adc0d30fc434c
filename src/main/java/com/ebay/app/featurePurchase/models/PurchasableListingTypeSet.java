/*
 * Wraps a growable list of listing types, seeded with one at construction, and derives price and
 * currency facts from it: the lowest and highest non-null amounts come from one shared scan, and
 * the currency code comes from the first entry.
 */
package com.ebay.app.featurePurchase.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PurchasableListingTypeSet {

    private static final int MINIMUM = 1;
    private static final int MAXIMUM = -1;

    private List<PurchasableListingType> mList = new ArrayList<PurchasableListingType>();

    public PurchasableListingTypeSet(PurchasableListingType listingType) {
        add(listingType);
    }

    public PurchasableListingType getFirst() {
        return get(0);
    }

    public PurchasableListingType get(int index) {
        List<PurchasableListingType> list = list();

        PurchasableListingType listingType = list.get(index);
        return listingType;
    }

    public int size() {
        List<PurchasableListingType> list = list();
        return list.size();
    }

    /**
     * Returns the backing list itself; every other method goes through it, so a caller's changes
     * affect size, lookups and price results.
     */
    public List<PurchasableListingType> list() {
        return mList;
    }
    
    public void add(PurchasableListingType aListingType) {
        List<PurchasableListingType> list = list();
        list.add(aListingType);
    }

    public boolean isEmpty()
    {
        return list().isEmpty();
    }

    public boolean contains(PurchasableListingType aItem) {
        return list().contains(aItem);
    }

    /*
    Methods to get min/max of a list of listing types...
     */
    public BigDecimal getMinPrice() {
        return findValueInList(MINIMUM);
    }

    public BigDecimal getMaxPrice() {
        return findValueInList(MAXIMUM);
    }

    /**
     * comparison is the compareTo result that makes a candidate replace the current pick: 1 keeps
     * the smaller, -1 the larger. For amounts 5, null, 3, 8, MINIMUM gives 3 and MAXIMUM gives 8.
     * A null first amount is replaced by the first non-null one; all-null amounts or an empty list
     * yield null.
     */
    protected BigDecimal findValueInList(int comparison) {

        if (list().size() > 0) {
            BigDecimal searchValue = list().get(0).getAmount();
            for (PurchasableListingType aListingType : list()) {
                BigDecimal candidate = aListingType.getAmount();
                if (candidate != null) {
                    if (searchValue == null || searchValue.compareTo(candidate) == comparison) {
                        searchValue = candidate;
                    }
                }
            }
            return searchValue;
        }
        return null;
    }

    public String getCurrencyCode() {
        // Only the first entry's currency is read; an empty set gives an empty string rather than
        // null.
        if (list().size() > 0) {
            PurchasableListingType firstItem = list().get(0);
            return firstItem.getCurrencyCode();
        }

        return "";
    }
}
