package com.ebay.app.common.models.ad.adTabs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Slot for an inline ad, identified only by its position. Equality and hashing look at nothing
 * else.
 */
public class InlineAdSlot implements Parcelable {
    private Position mPosition;
    public static final Creator<InlineAdSlot> CREATOR = new Creator<InlineAdSlot>() {
        public InlineAdSlot createFromParcel(Parcel in) {
            // The parcel holds the enum ordinal, so reordering or inserting Position constants
            // changes what already written parcels decode to. An int outside the constant range
            // throws ArrayIndexOutOfBoundsException.
            Position position = InlineAdSlot.Position.values()[in.readInt()];
            return new InlineAdSlot(position);
        }

        public InlineAdSlot[] newArray(int size) {
            return new InlineAdSlot[size];
        }
    };

    public InlineAdSlot() {
    }

    public InlineAdSlot(Position position){
        mPosition = position;
    }

    public enum Position {TOP, BOTTOM}

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with the values()[...] lookup in CREATOR, so keep the two in step.
        dest.writeInt(mPosition.ordinal());
    }

    public Position getPosition() {
        return mPosition;
    }

    public void setPosition(Position position){
        mPosition = position;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InlineAdSlot prop = (InlineAdSlot) o;
        // Two slots with null positions compare equal.
        return mPosition != null ? mPosition.equals(prop.mPosition) : prop.mPosition == null;
    }

    @Override
    public int hashCode() {
        return mPosition != null ? mPosition.hashCode() : 0;
    }


    @Override
    public String toString() {
        return "InlineAdSlot{" +
                "mPosition='" + mPosition + '\'' +
                '}';
    }
}
