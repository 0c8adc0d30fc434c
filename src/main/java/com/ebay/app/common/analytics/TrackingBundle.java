/*
 * Carries four tracking values (category id, location id, ad id and a label) in a private Bundle
 * and makes the object parcelable. Each setter stores its value under a string key, and the
 * matching getter reads it back with the same key. The parcel form is that Bundle alone:
 * writeToParcel writes it, and CREATOR rebuilds the object through the Parcel constructor.
 */
package com.ebay.app.common.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TrackingBundle implements Parcelable {
    private Bundle bundle = new Bundle();

    public TrackingBundle() {
    }

    public void setCategoryId(String categoryId) {
        bundle.putString("categoryId", categoryId);
    }

    public String getCategoryId() {
        return bundle.getString("categoryId");
    }

    public void setLocationId(String locationId) {
        bundle.putString("locationId", locationId);
    }

    public String getLocationId() {
        return bundle.getString("locationId");
    }

    public void setAdId(String adId) {
        bundle.putString("adId=", adId);
    }

    public String getAdId() {
        return bundle.getString("adId=");
    }

    public void setGaLabel(String gaLabel){
        bundle.putString("GaLabel", gaLabel);
    }

    public String getGaLabel(){
        return  bundle.getString("GaLabel");
    }

    /**
     * Replaces the empty Bundle from the field initializer with the one writeToParcel wrote, so
     * values set before parceling come back under the same keys.
     */
    protected TrackingBundle(Parcel in) {
        bundle = in.readBundle();
    }

    public static final Creator<TrackingBundle> CREATOR = new Creator<TrackingBundle>() {
        @Override
        public TrackingBundle createFromParcel(Parcel in) {
            return new TrackingBundle(in);
        }

        @Override
        public TrackingBundle[] newArray(int size) {
            return new TrackingBundle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
