/*
 * Holds one value string with its localized label, filled by Simple XML from the element text and
 * the localized-label attribute, and moves through parcels or Java serialization. The Parcel
 * constructor reads value then label, matching writeToParcel. equals and hashCode compare both
 * fields and allow either to be null, so instances can serve in sets and as map keys.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import java.io.Serializable;

/**
 * One allowed value of a CAPI field or attribute, {@code <x:supported-value localized-label="Label">value</x:supported-value>}
 * (also a {@code types:value} element of the same shape).
 */
@Root(strict = false)
public class SupportedValue implements Parcelable, Serializable {

    /**
     * Optional text: an element without text leaves value null instead of failing the parse.
     */
    @Text(required = false)
    public String value;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    /**
     * No-argument constructor through which Simple XML can create the instance before it sets the
     * fields.
     */
    public SupportedValue() {
    }

    public SupportedValue(String value, String localizedLabel) {
        this.value = value;
        this.localizedLabel = localizedLabel;
    }

    protected SupportedValue(Parcel in) {
        value = in.readString();
        localizedLabel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(localizedLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SupportedValue> CREATOR = new Creator<SupportedValue>() {
        @Override
        public SupportedValue createFromParcel(Parcel in) {
            return new SupportedValue(in);
        }

        @Override
        public SupportedValue[] newArray(int size) {
            return new SupportedValue[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class check, so a subclass instance can equal a
        // SupportedValue with the same two fields.
        if (!(o instanceof SupportedValue)) return false;
        SupportedValue that = (SupportedValue) o;
        return (value == null ? that.value == null : value.equals(that.value))
                && (localizedLabel == null ? that.localizedLabel == null : localizedLabel.equals(that.localizedLabel));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both fields feed the hash and null counts as 0. For
        // example, value "a" (hash 97) with a null label gives 31 * 97 = 3007.
        return 31 * (value == null ? 0 : value.hashCode()) + (localizedLabel == null ? 0 : localizedLabel.hashCode());
    }
}
