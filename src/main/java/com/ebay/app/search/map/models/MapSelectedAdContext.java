/*
 * Parcelable snapshot of the selected ad id together with the map's centre and zoom;
 * MapListFragment reads the centre and zoom back to restore its view.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/** The ad picked on the map, with the map's centre and zoom, so the map can be restored. */
public class MapSelectedAdContext implements Parcelable {
    private final String selectedAdId;
    /**
     * When this is null, MapListFragment ignores the whole context and centres on the search
     * location instead.
     */
    private final LatLng mapCenter;
    private final float mapZoom;

    public MapSelectedAdContext(String selectedAdId, LatLng mapCenter, float mapZoom) {
        this.selectedAdId = selectedAdId;
        this.mapCenter = mapCenter;
        this.mapZoom = mapZoom;
    }

    protected MapSelectedAdContext(Parcel in) {
        selectedAdId = in.readString();
        // LatLng is itself Parcelable and is read with its own class loader; the order of string,
        // LatLng, float must match writeToParcel.
        mapCenter = in.readParcelable(LatLng.class.getClassLoader());
        mapZoom = in.readFloat();
    }

    public String getSelectedAdId() {
        return selectedAdId;
    }

    public LatLng getMapCenter() {
        return mapCenter;
    }

    public float getMapZoom() {
        return mapZoom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selectedAdId);
        dest.writeParcelable(mapCenter, flags);
        dest.writeFloat(mapZoom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild contexts and arrays of them from a parcel.
     */
    public static final Creator<MapSelectedAdContext> CREATOR = new Creator<MapSelectedAdContext>() {
        @Override
        public MapSelectedAdContext createFromParcel(Parcel in) {
            return new MapSelectedAdContext(in);
        }

        @Override
        public MapSelectedAdContext[] newArray(int size) {
            return new MapSelectedAdContext[size];
        }
    };
}
