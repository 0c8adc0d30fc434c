/*
 * Models one purchasable ad listing type: the shared purchasable item plus a localized label, a
 * nullable purchase-order flag and a list of long description lines. Toward the item interface it
 * acts as a one-entry order with no features. It passes through an Android Parcel by writing the
 * parent's fields first and then its own in a fixed order, which the Parcel constructor reads back
 * in the same order.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PurchasableListingType extends PurchasableItem implements PurchasableItemInterface
{
    /**
     * The no-arg constructor and the setter both supply a non-null list, which equals and hashCode
     * use without a null check.
     */
    private List<String> mLongDescriptionList;
    private String mLocalizedLabel;
    /**
     * Boxed so it can be null, meaning unset; writeValue and readValue carry that null through a
     * Parcel.
     */
    private Boolean mNeedsPurchaseOrder;

    public PurchasableListingType()
    {
        mLongDescriptionList = new ArrayList<>();
    }

    public List<String> getLongDescriptionList() {
        // Returns the held list itself, so changes a caller makes show up in this object and in
        // its equality.
        return mLongDescriptionList;
    }

    public void setLongDescriptionList(List<String> longDescriptionList) {
        // Copies the argument, so later changes to the caller's list don't leak in; null becomes
        // an empty list.
        if (longDescriptionList != null) {
            mLongDescriptionList = new ArrayList<>(longDescriptionList);
        } else {
            mLongDescriptionList = new ArrayList<>();
        }
    }


    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public void setLocalizedLabel(String localizedLabel) {
        mLocalizedLabel = localizedLabel;
    }

    public Boolean getNeedsPurchaseOrder() {
        return mNeedsPurchaseOrder;
    }

    public void setNeedsPurchaseOrder(Boolean needsPurchaseOrder) {
        mNeedsPurchaseOrder = needsPurchaseOrder;
    }

    //Implement the PurchasableItemInterfaceMethods...
    @Override
    public boolean isListingType() { return true; }

    @Override
    public List<PurchasableItem> getOrderedItems() {
        ArrayList<PurchasableItem> orderedItems = new ArrayList<PurchasableItem>();
        // The listing type is its own whole order: a new one-element list holding this object.
        orderedItems.add(this);
        return orderedItems;
    }

    @Override
    public List<PurchasableFeature> getOrderedFeatures() {
        return new ArrayList<>();
    }

    @Override
    public PurchasableItemInterface.PurchasableItemType getItemType() {
        return PurchasableItemInterface.PurchasableItemType.AD_LISTING_TYPE;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
    //End purchasable item interface methods.

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must go first to match super(in) in the Parcel constructor, and the
        // three fields after it must keep this order or every read would shift.
        super.writeToParcel(dest, flags);
        dest.writeString(mLocalizedLabel);
        dest.writeValue(mNeedsPurchaseOrder);
        dest.writeStringList(mLongDescriptionList);
    }

    protected PurchasableListingType(Parcel in)
    {
        super(in);
        mLocalizedLabel = in.readString();
        mNeedsPurchaseOrder = (Boolean)in.readValue(Boolean.class.getClassLoader());
        mLongDescriptionList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PurchasableListingType> CREATOR = new Parcelable.Creator<PurchasableListingType>() {
        @Override
        public PurchasableListingType createFromParcel(Parcel source) {
            return new PurchasableListingType(source);
        }

        @Override
        public PurchasableListingType[] newArray(int size) {
            return new PurchasableListingType[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // PurchasableListingType.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) return false;

        PurchasableListingType that = (PurchasableListingType) o;

        if (mLocalizedLabel != null ? !mLocalizedLabel.equals(that.mLocalizedLabel) : that.mLocalizedLabel != null) {
            return false;
        }
        if (mNeedsPurchaseOrder != null ? !mNeedsPurchaseOrder.equals(that.mNeedsPurchaseOrder) : that.mNeedsPurchaseOrder != null) {
            return false;
        }
        return mLongDescriptionList.equals(that.mLongDescriptionList);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mLocalizedLabel != null ? mLocalizedLabel.hashCode() : 0);
        result = 31 * result + (mNeedsPurchaseOrder != null ? mNeedsPurchaseOrder.hashCode() : 0);
        result = 31 * result + mLongDescriptionList.hashCode();
        return result;
    }
}
