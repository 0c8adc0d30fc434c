/*
 * Holds one label and text pair read from an XML value element, and carries it across Android
 * parcels by writing and reading the two strings in the same order. Equality and hashing both go
 * over the same two fields, each compared null-safely, so two values with the same label and text
 * match wherever they came from.
 */
package com.ebay.app.common.models.ad.extendedInfo;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/** Representation of a single value of an ad property */
@Namespace
@Root
public class AdPropertyValue implements Parcelable {
    @Attribute(name = "localized-label")
    private String mLocalizedLabel;
    @Text(empty = "", required = false)
    private String mValue;

    /**
     * Simple XML builds instances through this constructor, matching each parameter to the field
     * that carries the same annotation.
     */
    public AdPropertyValue(@Attribute(name = "localized-label") String localizedLabel, @Text String value) {
        mLocalizedLabel = localizedLabel;
        mValue = value;
    }

    private AdPropertyValue() {
    }

    /**
     * Reads the label and then the value, the order writeToParcel writes them; changing the order
     * on only one side would swap the two fields.
     */
    public AdPropertyValue(Parcel parcel) {
        mLocalizedLabel = parcel.readString();
        mValue = parcel.readString();
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mValue);
    }

    public static final Creator<AdPropertyValue> CREATOR = new Creator<AdPropertyValue>() {
        @Override
        public AdPropertyValue createFromParcel(Parcel in) {
            return new AdPropertyValue(in);
        }

        @Override
        public AdPropertyValue[] newArray(int size) {
            return new AdPropertyValue[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof AdPropertyValue) {
            AdPropertyValue prop = (AdPropertyValue) o;
            boolean labelEquals = equalsWithNulls(mLocalizedLabel, prop.mLocalizedLabel);
            boolean valueEquals = equalsWithNulls(mValue, prop.mValue);
            return labelEquals && valueEquals;
        }
        return false;
    }

    private boolean equalsWithNulls(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 31 * 17 = 527 and then 31 * 527 = 16337; a null
        // field adds 0, so objects that are equal under equals hash alike.
        int prime = 31;
        int result = 17;
        result = prime * result + ((mLocalizedLabel == null) ? 0 : mLocalizedLabel.hashCode());
        result = prime * result + ((mValue == null) ? 0 : mValue.hashCode());
        return result;
    }
}
