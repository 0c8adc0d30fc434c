/*
 * Represents one node of a tree read from XML: a named, labelled group whose inline children are
 * further property-group elements and property elements. Both the Parcel constructor and
 * writeToParcel walk the tree recursively, each nested group parcelling its own children through
 * the same CREATOR, so a whole subtree moves as one value. equals, hashCode and toString likewise
 * descend through the child lists, so their cost grows with the size of the subtree.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The grouping functionality allows sections of associated properties to be rendered
 * together.  These groups can be
 * nested, so it is possible that a group contains a set of child groups and/or properties
 */
@Namespace
@Root
public class RawAdPropertyGroup implements Parcelable {
    @Attribute(name = "name")
    private String mName;
    // Localized label offers a human readable name for this group
    @Attribute(name = "localized-label")
    private String mLocalizedLabel;
    // Property group lists are optional and may not be present
    @ElementList(entry = "property-group", required = false, inline = true, empty = false)
    private List<RawAdPropertyGroup> mPropertyGroups = new ArrayList<>();
    // List of properties here are optional and may not be present
    @ElementList(entry = "property", required = false, inline = true, empty = false)
    private List<RawAdProperty> mProperties = new ArrayList<>();

    /**
     * Kept private, so other classes build groups only from XML or from a parcel.
     */
    private RawAdPropertyGroup() {}

    /**
     * Reads the label before the name, the order writeToParcel uses, and fills the two lists
     * created at their declarations; the child groups must be read before the properties because
     * they were written first.
     */
    public RawAdPropertyGroup(Parcel in) {
        mLocalizedLabel = in.readString();
        mName = in.readString();
        in.readTypedList(mPropertyGroups, RawAdPropertyGroup.CREATOR);
        in.readTypedList(mProperties, RawAdProperty.CREATOR);
    }

    /**
     * Stores both lists as passed in, without copying; either may be null, which equals and
     * hashCode allow for.
     */
    public RawAdPropertyGroup(
            @Attribute(name = "localized-label") String localizedLabel,
            @Attribute(name = "name") String name,
            @ElementList(entry = "property-group", required = false, inline = true, empty = false)
                    List<RawAdPropertyGroup> propertyGroups,
            @ElementList(entry = "property", required = false, inline = true, empty = false)
                    List<RawAdProperty> properties) {
        mLocalizedLabel = localizedLabel;
        mName = name;
        mPropertyGroups = propertyGroups;
        mProperties = properties;
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the live child list, so changes made through it reach this group's equality, hash
     * and parcel.
     */
    public List<RawAdPropertyGroup> getPropertyGroups() {
        return mPropertyGroups;
    }

    public List<RawAdProperty> getProperties() {
        return mProperties;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalizedLabel);
        dest.writeString(mName);
        // Each child group writes its own children in turn, so the parcelled nesting matches the
        // XML nesting.
        dest.writeTypedList(mPropertyGroups);
        dest.writeTypedList(mProperties);
    }

    public static final Creator<RawAdPropertyGroup> CREATOR = new Creator<RawAdPropertyGroup>() {
        @Override
        public RawAdPropertyGroup createFromParcel(Parcel in) {
            return new RawAdPropertyGroup(in);
        }

        @Override
        public RawAdPropertyGroup[] newArray(int size) {
            return new RawAdPropertyGroup[size];
        }
    };

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof RawAdPropertyGroup)) {
            return false;
        }

        RawAdPropertyGroup prop = (RawAdPropertyGroup) o;
        boolean localeEquals = equalsWithNulls(mLocalizedLabel, prop.mLocalizedLabel);
        boolean nameEquals = equalsWithNulls(mName, prop.mName);
        // Compares the child groups element by element, which calls this equals again on every
        // nested group.
        boolean propsEquals = equalsWithNulls(mPropertyGroups, prop.mPropertyGroups);
        boolean listsEquals = equalsWithNulls(mProperties, prop.mProperties);
        return localeEquals && nameEquals && propsEquals && listsEquals;
    }

    private boolean equalsWithNulls(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 17;
        // For example, a group with label L, name N and two null lists hashes to 31 * (31 * (31 *
        // (31 * 17 + hash(L)) + hash(N)) + 0) + 0.
        result = prime * result + mLocalizedLabel.hashCode();
        result = prime * result + mName.hashCode();
        result = prime * result + (mPropertyGroups == null ? 0 : mPropertyGroups.hashCode());
        result = prime * result + (mProperties == null ? 0 : mProperties.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdPropertyGroup{"
                + "mLocalizedLabel='"
                + mLocalizedLabel
                + '\''
                + ", mName='"
                + mName
                + '\''
                + ", mPropertyGroups="
                + mPropertyGroups
                + ", mProperties="
                + mProperties
                + '}';
    }
}
