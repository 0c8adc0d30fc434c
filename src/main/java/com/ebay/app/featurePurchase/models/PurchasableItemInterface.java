package com.ebay.app.featurePurchase.models;

import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Common type interface for api response objects that should be considered a single
 * item by clients.  For example, while listing _types_ look quite different from
 * _features_, when a client chooses one to purchase, both _types_ and _feature_ are added
 * to the backend basket.
 * <p/>
 *  Use `isEmpty()` to ignore this object until it contains items.  Don't use `getAmount()` to determine
 *  whether the item has a price.  A price of 0 is valid.
 */
public interface PurchasableItemInterface extends Parcelable {

    /**
     * Returns whether the item is either a FEATURE or AD_LISTING_TYPE.
     * @return
     */
    PurchasableItemType getItemType();

    /**
     * Returns the total amount for this item, if one is calculable.  Will be a default zero-value
     * for items without an amount.
     */
    BigDecimal getAmount();

    /**
     * Returns an ordered list of this object as a List of PurchasableItems.  Will only contain a single element
     * for a single PurchasableItems, and a list of contents for enums and more complex types.
     * The resulting list is a copy of the original contents.
     */
    List<PurchasableItem> getOrderedItems();

    /**
     * Get ordered list of purchasableFeatures from the class.
     * @return
     */
    List<PurchasableFeature> getOrderedFeatures();

    /**
     * True when the object holds no items. Check this rather than a zero amount, since 0 is a
     * valid price.
     */
    boolean isEmpty();

    /**
     * Lets callers tell features from listing types without checking the concrete class.
     */
    enum PurchasableItemType {
        FEATURE,
        AD_LISTING_TYPE;
    }
}
