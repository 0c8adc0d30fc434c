/*
 * Parcelable value for one map marker, built from a histogram cell and passed between screens; the
 * parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A marker of the map: the geohash cell it covers, its ads' count and centre, the ad when alone. */
public class MapMarker implements Parcelable {
    public final String areaGeohash;
    public final int count;
    public final double latitude;
    public final double longitude;
    public final String adId;

    public MapMarker(String areaGeohash, int count, double latitude, double longitude, String adId) {
        this.areaGeohash = areaGeohash;
        this.count = count;
        this.latitude = latitude;
        this.longitude = longitude;
        this.adId = adId;
    }

    /**
     * Reads geohash, count, latitude, longitude and adId; any change to writeToParcel must keep
     * this order.
     */
    protected MapMarker(Parcel in) {
        this(in.readString(), in.readInt(), in.readDouble(), in.readDouble(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaGeohash);
        dest.writeInt(count);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(adId);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild markers and arrays of them from a parcel.
     */
    public static final Creator<MapMarker> CREATOR = new Creator<MapMarker>() {
        @Override
        public MapMarker createFromParcel(Parcel in) {
            return new MapMarker(in);
        }

        @Override
        public MapMarker[] newArray(int size) {
            return new MapMarker[size];
        }
    };
}
