/*
 * Holds the name, duration, currency, price, discount and option data of one purchasable item,
 * through plain setters that do no validation, so any string or BigDecimal field may be null.
 * equals and hashCode both use only four fields: name, duration, duration unit and option id.
 * Items that differ only in amount, currency or discount therefore compare equal. writeToParcel
 * and the Parcel constructor move fields in one fixed order. Subclasses such as PurchasableFeature
 * extend that order by calling super first and then appending their own fields.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Represents a set of attributes whose paid feature or listing type.
 */
public class PurchasableItem implements Parcelable {

    protected String mName;
    protected String mTargetId;
    protected String mFeatureGroup;
    protected String mDescription;
    protected String mDuration;
    protected String mDurationUnit;
    protected String mCurrencyLabel;
    protected String mCurrencyCode;
    /**
     * May be null. PurchasableFeatureList.getAmount skips null amounts when summing, but
     * PurchasableFeatureSet.sort calls compareTo on it directly.
     */
    protected BigDecimal mAmount;
    protected boolean mIsAvailable;
    protected boolean mIsFee;
    protected BigDecimal mDiscount;
    protected BigDecimal mDiscountPercentage;
    protected String mPromotionCode;
    /**
     * Stored independently of mAmount, mDiscount and mDiscountPercentage, and nothing in this
     * class derives one from the others.
     */
    protected BigDecimal mDiscountedAmount;
    protected String mOptionId;
    protected String mOptionDescription;
    protected String mOptionCaption;
    /**
     * Position set by callers through setIndex. It stays 0 on a new item, and it is not among the
     * fields written to the parcel, so an unparceled item also has index 0.
     */
    protected int index;

    /**
     * Sets the index of the item in a list.
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * return the index of the purchasable featureList/ ListingType if they are returned in a list.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Return whether the item is a feature or a listing type.
     * @return
     */
    public boolean isListingType(){
        // Returns false for this class. The method is not final, so subclasses can override it.
        return false;
    }

    /**
     * Leaves every string and BigDecimal null, both booleans false and index 0.
     */
    public PurchasableItem(){}

    public BigDecimal getDiscountedAmount() {
        return mDiscountedAmount;
    }

    public void setDiscountedAmount(final BigDecimal discountedAmount) {
        mDiscountedAmount = discountedAmount;
    }
    
    public BigDecimal getDiscount() {
        return mDiscount;
    }
    
    public void setDiscount(final BigDecimal discount) {
        mDiscount = discount;
    }
    
    /**
     * Returns the discount percentage.  Example: "25" equates to a value of "25%", or quarter off.
     * @return
     */
    public BigDecimal getDiscountPercentage() {
        return mDiscountPercentage;
    }
    
    public void setDiscountPercentage(final BigDecimal discountPercentage) {
        mDiscountPercentage = discountPercentage;
    }
    
    public String getPromotionCode() {
        return mPromotionCode;
    }
    
    public void setPromotionCode(final String promotionCode) {
        mPromotionCode = promotionCode;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setTargetId(String id) {
        mTargetId = id;
    }

    public void setFeatureGroup(String featureGroup) {
        mFeatureGroup = featureGroup;
    }

    public String getFeatureGroup() {
        return mFeatureGroup;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDurationUnit(String durationUnit) {
        mDurationUnit = durationUnit;
    }

    public String getDurationUnit() {
        return mDurationUnit;
    }

    public void setCurrencyLabel(String currencyLabel) {
        mCurrencyLabel = currencyLabel;
    }

    public String getCurrencyLabel() {
        return mCurrencyLabel;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public void setAmount(BigDecimal amount) {
        mAmount = amount;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public void setAvailable(boolean available) {
        mIsAvailable = available;
    }

    public boolean isFee() {
        return mIsFee;
    }

    public void setIsFee(boolean isFee) {
        mIsFee = isFee;
    }

    public String getOptionId() {
        return mOptionId;
    }

    public void setOptionId(String optionId) {
        mOptionId = optionId;
    }

    public String getOptionDescription() {
        return mOptionDescription;
    }

    public void setOptionDescription(String optionDescription) {
        mOptionDescription = optionDescription;
    }

    public String getOptionCaption() {
        return mOptionCaption;
    }

    public void setOptionCaption(String optionCaption) {
        mOptionCaption = optionCaption;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        // The class must match exactly, so a PurchasableItem and a PurchasableFeature with
        // identical fields are not equal.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        PurchasableItem item = (PurchasableItem) obj;

        // TextUtils.equals treats two nulls as equal. For example, two items whose names are both
        // null, and whose other three key fields match, are equal.
        return TextUtils.equals(mName, item.mName) &&
                TextUtils.equals(mDuration, item.mDuration) &&
                TextUtils.equals(mDurationUnit, item.mDurationUnit) &&
                TextUtils.equals(mOptionId, item.mOptionId);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, counting a null as 0, so equal items always hash
        // alike. Example: with all four fields null, the result goes 31, 961, 29791, then 923521.
        int result = 31 + (mName == null ? 0 : mName.hashCode());
        result = 31 * result + (mDuration == null ? 0 : mDuration.hashCode());
        result = 31 * result + (mDurationUnit == null ? 0 : mDurationUnit.hashCode());
        result = 31 * result + (mOptionId == null ? 0: mOptionId.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mTargetId);
        dest.writeString(this.mFeatureGroup);
        dest.writeString(this.mDescription);
        dest.writeString(this.mDuration);
        dest.writeString(this.mDurationUnit);
        dest.writeString(this.mCurrencyLabel);
        dest.writeString(this.mCurrencyCode);
        // BigDecimal values travel as Serializable, which keeps their exact scale and allows null.
        // The constructor casts them back.
        dest.writeSerializable(this.mAmount);
        dest.writeByte(this.mIsAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsFee ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.mDiscount);
        dest.writeSerializable(this.mDiscountPercentage);
        dest.writeString(this.mPromotionCode);
        dest.writeSerializable(this.mDiscountedAmount);
        dest.writeString(this.mOptionId);
        dest.writeString(this.mOptionDescription);
        dest.writeString(this.mOptionCaption);
    }

    protected PurchasableItem(Parcel in) {
        // The fields must be read in exactly the order writeToParcel writes them. A change to one
        // method has to be mirrored in the other, and in subclasses that read their own fields
        // after super(in).
        this.mName = in.readString();
        this.mTargetId = in.readString();
        this.mFeatureGroup = in.readString();
        this.mDescription = in.readString();
        this.mDuration = in.readString();
        this.mDurationUnit = in.readString();
        this.mCurrencyLabel = in.readString();
        this.mCurrencyCode = in.readString();
        this.mAmount = (BigDecimal) in.readSerializable();
        this.mIsAvailable = in.readByte() != 0;
        this.mIsFee = in.readByte() != 0;
        this.mDiscount = (BigDecimal) in.readSerializable();
        this.mDiscountPercentage = (BigDecimal) in.readSerializable();
        this.mPromotionCode = in.readString();
        this.mDiscountedAmount = (BigDecimal) in.readSerializable();
        this.mOptionId = in.readString();
        this.mOptionDescription = in.readString();
        this.mOptionCaption = in.readString();
    }

    /**
     * Builds a plain PurchasableItem. Subclasses declare their own CREATOR so their extra fields
     * are read back.
     */
    public static final Creator<PurchasableItem> CREATOR = new Creator<PurchasableItem>() {
        @Override
        public PurchasableItem createFromParcel(Parcel source) {
            return new PurchasableItem(source);
        }

        @Override
        public PurchasableItem[] newArray(int size) {
            return new PurchasableItem[size];
        }
    };
}
