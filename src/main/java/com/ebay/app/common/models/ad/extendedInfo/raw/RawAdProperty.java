/*
 * Models one XML property element: a label, an optional sub-type, a name and the inline value
 * elements beneath it, each read as an AdPropertyValue. Simple XML fills it through the annotated
 * constructor, while Android parcels rebuild it through the Parcel constructor, which reads the
 * three strings and then the value list in the order writeToParcel writes them. Equality and
 * hashing cover all four fields, with the value list compared element by element through
 * AdPropertyValue.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.extendedInfo.AdPropertyValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class RawAdProperty implements Parcelable {
    // Localized label offers a human readable name for this property, ex - title: item type
    @Attribute(name = "localized-label")
    private String mLocalizedLabel;
    // Sub-type offers information about the values - ex: list, simple-value, range
    @Attribute(name = "sub-type", required = false)
    private String mSubType;
    /**
     * The name attribute has no required = false, so the XML mapping expects it on every property
     * element.
     */
    @Attribute(name = "name")
    private String mName;
    // The values are inlined in this property; each one uses the entry name as its tag name.
    @ElementList(name = "value", entry = "value", required = false, inline = true, empty = false)
    private List<AdPropertyValue> mValues = new ArrayList<>();

    public RawAdProperty() {}

    /**
     * Fills the mValues list created at its declaration; readTypedList adds to that list, so it
     * must not be null here.
     */
    public RawAdProperty(Parcel in) {
        mLocalizedLabel = in.readString();
        mSubType = in.readString();
        mName = in.readString();
        in.readTypedList(mValues, AdPropertyValue.CREATOR);
    }

    /**
     * The values list is stored as given, without copying, and may be null; equals and hashCode
     * check for that.
     */
    public RawAdProperty(
            @Attribute(name = "localized-label") String localizedLabel,
            @Attribute(name = "sub-type", required = false) String subType,
            @Attribute(name = "name") String name,
            @ElementList(entry = "value", required = false, inline = true, empty = false)
                    List<AdPropertyValue> values) {
        mLocalizedLabel = localizedLabel;
        mSubType = subType;
        mName = name;
        mValues = values;
    }

    /**
     * @return the human readable name for this property
     */
    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    /**
     * @return the sub-type which describes the nature of the values
     */
    public String getSubType() {
        return mSubType;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the stored list itself, so edits made through it show up in equals, hashCode and the
     * parcel.
     */
    public List<AdPropertyValue> getValues() {
        return mValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mSubType);
        dest.writeString(mName);
        dest.writeTypedList(mValues);
    }

    public static final Creator<RawAdProperty> CREATOR = new Creator<RawAdProperty>() {
        @Override
        public RawAdProperty createFromParcel(Parcel in) {
            return new RawAdProperty(in);
        }

        @Override
        public RawAdProperty[] newArray(int size) {
            return new RawAdProperty[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof RawAdProperty)) {
            return false;
        }

        RawAdProperty prop = (RawAdProperty) o;
        // All four comparisons run before the result is combined; the null-safe helper makes two
        // null fields count as equal.
        boolean valuesEquals = equalsWithNulls(mValues, prop.mValues);
        boolean nameEquals = equalsWithNulls(mName, prop.mName);
        boolean subTypeEquals = equalsWithNulls(mSubType, prop.mSubType);
        boolean labelEquals = equalsWithNulls(mLocalizedLabel, prop.mLocalizedLabel);
        return nameEquals && subTypeEquals && labelEquals && valuesEquals;
    }

    private boolean equalsWithNulls(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 17;
        result = prime * result + mLocalizedLabel.hashCode();
        result = prime * result + (mSubType == null ? 0 : mSubType.hashCode());
        result = prime * result + mName.hashCode();
        result = prime * result + (mValues == null ? 0 : mValues.hashCode());
        return result;
    }
}
