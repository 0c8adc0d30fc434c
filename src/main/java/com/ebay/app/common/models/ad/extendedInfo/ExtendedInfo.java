/*
 * Keeps a named, pathed entry with flags saying whether it can have properties and whether they
 * can be shown, plus a loaded flag and the raw property groups attached to it. The groups list
 * starts empty and is handed out live by its getter, so callers fill it in place, and
 * setPropertiesLoaded marks the entry loaded with no method here to clear it again. writeToParcel
 * and the Parcel constructor must keep the same field order, including the nested groups, which
 * recurse through RawAdPropertyGroup.CREATOR.
 */
package com.ebay.app.common.models.ad.extendedInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;

import java.util.ArrayList;
import java.util.List;

public class ExtendedInfo implements Parcelable {
    private String mName;
    private String mPath;
    // Tracks whether the ad properties have been loaded
    private boolean mPropertiesAreLoaded = false;
    /**
     * Initialized at its declaration because the Parcel constructor reads into this existing list,
     * and readTypedList needs a non-null list to fill.
     */
    private List<RawAdPropertyGroup> mRawAdPropertyGroups = new ArrayList<>();
    // Each extendedInfo element has a boolean flag that specifies if the item can have
    // properties, as well as one that specifies if those properties can be displayed
    private boolean mPropertyDisplay;
    private boolean mPropertyValue;

    protected ExtendedInfo() {}

    /**
     * Reads mPropertyValue before mPropertyDisplay, matching writeToParcel; each boolean travels
     * as an int, and only 1 reads back as true.
     */
    protected ExtendedInfo(Parcel in) {
        mName = in.readString();
        mPath = in.readString();
        mPropertyValue = in.readInt() == 1;
        mPropertyDisplay = in.readInt() == 1;
        mPropertiesAreLoaded = in.readInt() == 1;
        in.readTypedList(mRawAdPropertyGroups, RawAdPropertyGroup.CREATOR);
    }

    public ExtendedInfo(String name, String path) {
        mName = name;
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Returns the field itself, not a copy, so groups added through it change this object, its
     * equality and its hash.
     */
    public List<RawAdPropertyGroup> getRawAdPropertyGroups() {
        return mRawAdPropertyGroups;
    }

    public boolean arePropertiesLoaded() {
        return mPropertiesAreLoaded;
    }

    public void setPropertiesLoaded() {
        mPropertiesAreLoaded = true;
    }

    public boolean isPropertyValue() {
        return mPropertyValue;
    }

    public void setPropertyValue(boolean value) {
        this.mPropertyValue = value;
    }

    public boolean isPropertyDisplay() {
        return mPropertyDisplay;
    }

    public void setPropertyDisplay(boolean value) {
        this.mPropertyDisplay = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPath);
        dest.writeInt(mPropertyValue ? 1 : 0);
        dest.writeInt(mPropertyDisplay ? 1 : 0);
        dest.writeInt(mPropertiesAreLoaded ? 1 : 0);
        // Each group writes itself with its own writeToParcel, nested groups included; the reader
        // rebuilds them with RawAdPropertyGroup.CREATOR.
        dest.writeTypedList(mRawAdPropertyGroups);
    }

    public static final Creator<ExtendedInfo> CREATOR = new Creator<ExtendedInfo>() {
        @Override
        public ExtendedInfo createFromParcel(Parcel in) {
            return new ExtendedInfo(in);
        }

        @Override
        public ExtendedInfo[] newArray(int size) {
            return new ExtendedInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExtendedInfo)) {
            return false;
        }
        ExtendedInfo prop = (ExtendedInfo) o;
        boolean nameEquals = equalsWithNulls(mName, prop.mName);
        boolean pathEquals = equalsWithNulls(mPath, prop.mPath);
        // The boolean fields are boxed for the null-safe helper, which then compares them by
        // value.
        boolean propertyDisplayEquals = equalsWithNulls(mPropertyDisplay, prop.mPropertyDisplay);
        boolean propertyValueEquals = equalsWithNulls(mPropertyValue, prop.mPropertyValue);
        boolean propertiesAreLoadedEquals = mPropertiesAreLoaded == prop.mPropertiesAreLoaded;
        boolean propertyGroupsEquals =
                equalsWithNulls(mRawAdPropertyGroups, prop.mRawAdPropertyGroups);
        return nameEquals
                && pathEquals
                && propertyDisplayEquals
                && propertyValueEquals
                && propertiesAreLoadedEquals
                && propertyGroupsEquals;
    }

    private boolean equalsWithNulls(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    @Override
    public String toString() {
        return "ExtendedInfo{"
                + "mName='"
                + mName
                + '\''
                + ", mPath='"
                + mPath
                + '\''
                + ", mPropertiesAreLoaded="
                + mPropertiesAreLoaded
                + ", mAdPropertyGroups="
                + mRawAdPropertyGroups
                + ", mPropertyDisplay="
                + mPropertyDisplay
                + ", mPropertyValue="
                + mPropertyValue
                + '}';
    }

    @Override
    public int hashCode() {
        // Mixes in the same six fields that equals compares, multiplying by 31 at each step, so
        // equal instances hash alike; each boolean counts as 1 or 0.
        int prime = 31;
        int result = 17;
        result = prime * result + mName.hashCode();
        result = prime * result + mPath.hashCode();
        result = prime * result + (mPropertyDisplay ? 1 : 0);
        result = prime * result + (mPropertyValue ? 1 : 0);
        result = prime * result + (mPropertiesAreLoaded ? 1 : 0);
        result = prime * result + mRawAdPropertyGroups.hashCode();
        return result;
    }
}
