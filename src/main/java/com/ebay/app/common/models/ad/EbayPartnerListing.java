/*
 * Gives the partner listing a Parcelable form so it can be written into a parcel and rebuilt from
 * one. It has no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing,
 * which keeps the two in step; CREATOR calls that constructor.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The eBay listing behind a Treebay ad; it travels with the ad in its parcel.
 */
public class EbayPartnerListing implements Parcelable {

    public EbayPartnerListing() {
    }

    protected EbayPartnerListing(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EbayPartnerListing> CREATOR = new Creator<EbayPartnerListing>() {
        @Override
        public EbayPartnerListing createFromParcel(Parcel in) {
            return new EbayPartnerListing(in);
        }

        @Override
        public EbayPartnerListing[] newArray(int size) {
            return new EbayPartnerListing[size];
        }
    };
}
