package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PostAdData objects from a Parcel via its Parcel constructor and creates typed arrays.
 */
final class PostAdDataCreator implements Parcelable.Creator {
    @Override
    public PostAdData createFromParcel(Parcel in) {
        return new PostAdData(in);
    }

    @Override
    public PostAdData[] newArray(int size) {
        return new PostAdData[size];
    }
}
