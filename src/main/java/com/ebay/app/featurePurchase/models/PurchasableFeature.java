package com.ebay.app.featurePurchase.models;

import android.os.Parcel;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;

/**
 * Represents a set of attributes whose feature is paid feature.
 */
public class PurchasableFeature extends PurchasableItem {

    private String mLongDescription;
    private boolean mIsFeatureGrouped;

    private Ad ad;
    /**
     * Features start selected for purchase until setChecked(false) is called.
     */
    private boolean mIsChecked = true;

    public PurchasableFeature() {
    }
    
    /**
     * Set the detailed description of the Feature.
     * @param description
     */
    public void setLongDescription(String description) {
        mLongDescription = description;
    }

    /**
     * Return the detailed description of the Feature.
     * @return
     */
    public String getLongDescription() {
        return mLongDescription;
    }

    public boolean isFeatureGrouped() {
        return mIsFeatureGrouped;
    }

    public Ad getAd() {
        return ad;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setIsFeatureGrouped(boolean isGrouped) {
        mIsFeatureGrouped = isGrouped;
    }

    /**
     * Compares against the configured listing-fee name. The name must be set, because getName() is
     * dereferenced.
     */
    public boolean isListingFee() {
        return getName().equals(AppConfig.getInstance().getListingFeeName());
    }

    /**
     * Returns whether the feature is selected to be purchased with the ad.
     * @return true or false
     */
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Set whether the feature should be selected to be purchased with the ad.
     * @param checked
     */
    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    /**
     * The ad is not written, so an unparcelled feature has a null ad.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields come first. The Parcel constructor calls super(in) before reading
        // these, so both orders must match.
        super.writeToParcel(dest, flags);
        dest.writeString(mLongDescription);
        // Each boolean is written as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        dest.writeByte(mIsFeatureGrouped ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsChecked ? (byte) 1 : (byte) 0);
    }

    protected PurchasableFeature(Parcel in) {
        super(in);
        mLongDescription = in.readString();
        mIsFeatureGrouped = in.readByte() != 0;
        mIsChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PurchasableFeature> CREATOR = new Creator<PurchasableFeature>() {
        @Override
        public PurchasableFeature createFromParcel(Parcel in) {
            return new PurchasableFeature(in);
        }

        @Override
        public PurchasableFeature[] newArray(int size) {
            return new PurchasableFeature[size];
        }
    };
}
