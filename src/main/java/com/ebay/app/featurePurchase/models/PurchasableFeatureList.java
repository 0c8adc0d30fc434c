/*
 * Presents a list of PurchasableFeature both as a java.util.List and as one
 * PurchasableItemInterface, whose amount is the sum of its features. Every List operation forwards
 * to a single backing list. The public constructor keeps the list the caller passes, so changes
 * made through this object and through the caller's reference affect the same list.
 * getOrderedItems and getOrderedFeatures instead hand out fresh copies. Parceling writes the
 * backing list as a typed list, and the Parcel constructor recreates it through
 * PurchasableFeature.CREATOR.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;

import com.ebay.app.common.utils.DeviceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class PurchasableFeatureList implements PurchasableItemInterface, List<PurchasableFeature> {

    private List<PurchasableFeature> mPurchasableFeatureList;

    public PurchasableFeatureList(List<PurchasableFeature> purchasableFeatureList) {
        //TODO create more appropriate defensive copy instead of assignment ref
        if (purchasableFeatureList == null) {
            // A null argument becomes an empty ArrayList, so an instance built from null starts
            // empty and still accepts adds.
            mPurchasableFeatureList = new ArrayList<>();
        } else {
            mPurchasableFeatureList = purchasableFeatureList;
        }
    }

    @Override
    public BigDecimal getAmount() {
        // Starts from DeviceUtils.getZeroAmount and skips features whose amount is null, so an
        // empty list returns that zero value. Example: features priced 2.50, null and 1.00 sum to
        // 3.50.
        BigDecimal amount = DeviceUtils.getZeroAmount();
        for (PurchasableFeature feature : mPurchasableFeatureList) {
            BigDecimal thisAmount = feature.getAmount();
            if (thisAmount != null) {
                amount = amount.add(thisAmount);
            }
        }
        return amount;
    }

    @Override
    public List<PurchasableItem> getOrderedItems() {
        // A new ArrayList on each call, so adding to or removing from the result leaves this
        // object unchanged, although the feature objects themselves are shared.
        return new ArrayList<PurchasableItem>(mPurchasableFeatureList);
    }

    @Override
    public List<PurchasableFeature> getOrderedFeatures() {
        // Same copy behaviour as getOrderedItems, typed as features.
        return new ArrayList<PurchasableFeature>(mPurchasableFeatureList);
    }

    @Override
    public PurchasableItemType getItemType() {
        // FEATURE regardless of contents, even when the list is empty.
        return PurchasableItemType.FEATURE;
    }

    /**
     * From here through toArray, each List method forwards directly to the backing list, so its
     * bounds checks and exceptions are those of that list. contains, indexOf, lastIndexOf and
     * remove(Object) match elements using PurchasableItem.equals, which compares only name,
     * duration, duration unit and option id.
     */
    @Override
    public void add(int i, PurchasableFeature purchasableFeature) {
        mPurchasableFeatureList.add(i, purchasableFeature);
    }

    @Override
    public boolean add(PurchasableFeature purchasableFeature) {
        return mPurchasableFeatureList.add(purchasableFeature);
    }

    @Override
    public boolean addAll(int i, Collection<? extends PurchasableFeature> collection) {
        return mPurchasableFeatureList.addAll(i, collection);
    }

    @Override
    public boolean addAll(Collection<? extends PurchasableFeature> collection) {
        return mPurchasableFeatureList.addAll(collection);
    }

    @Override
    public void clear() {
        mPurchasableFeatureList.clear();
    }

    @Override
    public boolean contains(Object o) {
        return mPurchasableFeatureList.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mPurchasableFeatureList.containsAll(collection);
    }

    @Override
    public PurchasableFeature get(int i) {
        return mPurchasableFeatureList.get(i);
    }

    @Override
    public int indexOf(Object o) {
        return mPurchasableFeatureList.indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return mPurchasableFeatureList.isEmpty();
    }

    @Override
    public Iterator<PurchasableFeature> iterator() {
        return mPurchasableFeatureList.iterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        return mPurchasableFeatureList.lastIndexOf(o);
    }

    @Override
    public ListIterator<PurchasableFeature> listIterator() {
        return mPurchasableFeatureList.listIterator();
    }

    @Override
    public ListIterator<PurchasableFeature> listIterator(int i) {
        return mPurchasableFeatureList.listIterator(i);
    }

    @Override
    public PurchasableFeature remove(int i) {
        return mPurchasableFeatureList.remove(i);
    }

    @Override
    public boolean remove(Object o) {
        return mPurchasableFeatureList.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mPurchasableFeatureList.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mPurchasableFeatureList.retainAll(collection);
    }

    @Override
    public PurchasableFeature set(int i, PurchasableFeature purchasableFeature) {
        return mPurchasableFeatureList.set(i, purchasableFeature);
    }

    @Override
    public int size() {
        return mPurchasableFeatureList.size();
    }

    @Override
    public List<PurchasableFeature> subList(int i, int i1) {
        // Returns a view of the backing list, so structural changes made through the sublist
        // change this object as well.
        return mPurchasableFeatureList.subList(i, i1);
    }

    @Override
    public Object[] toArray() {
        return mPurchasableFeatureList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return mPurchasableFeatureList.toArray(ts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the features are written, so the Parcel constructor must read them back with the
        // matching PurchasableFeature.CREATOR.
        dest.writeTypedList(this.mPurchasableFeatureList);
    }

    protected PurchasableFeatureList(Parcel in) {
        // Each element is rebuilt through PurchasableFeature's Parcel constructor into a new list
        // that only this instance holds.
        this.mPurchasableFeatureList = in.createTypedArrayList(PurchasableFeature.CREATOR);
    }

    public static final Creator<PurchasableFeatureList> CREATOR
              = new Creator<PurchasableFeatureList>() {
        @Override
        public PurchasableFeatureList createFromParcel(Parcel source) {
            return new PurchasableFeatureList(source);
        }

        @Override
        public PurchasableFeatureList[] newArray(int size) {
            return new PurchasableFeatureList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so a subclass, or a plain List holding the same features,
        // is never equal to this object.
        if (o == null || getClass() != o.getClass()) return false;
        PurchasableFeatureList that = (PurchasableFeatureList) o;
        // Two instances are equal when their backing lists hold equal features in the same order.
        return Objects.equals(mPurchasableFeatureList, that.mPurchasableFeatureList);
    }

}
