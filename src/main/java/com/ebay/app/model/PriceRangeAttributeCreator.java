package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PriceRangeAttribute objects from a Parcel via its Parcel constructor and creates typed
 * arrays of them.
 */
final class PriceRangeAttributeCreator implements Parcelable.Creator {
    @Override
    public PriceRangeAttribute createFromParcel(Parcel in) {
        return new PriceRangeAttribute(in);
    }

    @Override
    public PriceRangeAttribute[] newArray(int size) {
        return new PriceRangeAttribute[size];
    }
}
