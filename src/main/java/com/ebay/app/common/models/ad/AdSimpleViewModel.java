/*
 * Copies a few values out of an Ad once, at construction, into final fields and carries them
 * through Android's Parcel mechanism. writeToParcel and the Parcel constructor move the same six
 * values in the same order, and CREATOR links the two when the framework rebuilds the object. The
 * getters return the copied values unchanged, so later changes to the Ad do not reach this object.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.AdPrice;

/**
 * The few ad fields that payment and chat screens show (id, title, first picture, price), small
 * enough to travel in intents and notifications.
 */
public class AdSimpleViewModel implements Parcelable {

    private final String mAdId;
    private final String mAdTitle;
    private final String mAdImageUrl;
    private final AdPrice mAdPrice;
    private final String mCurrencyCode;
    private final String mLocationId;

    public AdSimpleViewModel(Ad ad) {
        mAdId = ad.getId();
        mAdTitle = ad.getTitle();
        mAdImageUrl = ad.getPictures().getFirstListUrl();
        mAdPrice = ad.getAdPrice();
        mCurrencyCode = ad.getCurrencyCode();
        mLocationId = ad.getLocationId();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering or adding a field on one side only would shift every later value into
     * the wrong field.
     */
    protected AdSimpleViewModel(Parcel in) {
        mAdId = in.readString();
        mAdTitle = in.readString();
        mAdImageUrl = in.readString();
        // The AdPrice class loader lets the framework find the class named in the parcel and
        // rebuild the price from it.
        mAdPrice = in.readParcelable(AdPrice.class.getClassLoader());
        mCurrencyCode = in.readString();
        mLocationId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdId);
        dest.writeString(mAdTitle);
        dest.writeString(mAdImageUrl);
        dest.writeParcelable(mAdPrice, flags);
        dest.writeString(mCurrencyCode);
        dest.writeString(mLocationId);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild single instances and arrays
     * from a parcel.
     */
    public static final Creator<AdSimpleViewModel> CREATOR = new Creator<AdSimpleViewModel>() {
        @Override
        public AdSimpleViewModel createFromParcel(Parcel in) {
            return new AdSimpleViewModel(in);
        }

        @Override
        public AdSimpleViewModel[] newArray(int size) {
            return new AdSimpleViewModel[size];
        }
    };

    public String getAdId() {
        return mAdId;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public AdPrice getAdPrice() {
        return mAdPrice;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getLocationId() {
        return mLocationId;
    }
}
