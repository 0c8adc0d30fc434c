/*
 * Adds a string-to-string map, set through min and max price label setters or any key, to the base
 * attribute data and marks the type as a range. Parcelling writes the superclass fields first,
 * then a count and key-value pairs, and the Parcel constructor reads them in that order. The
 * Parcel constructor does not call setType, so there the type is whatever the superclass
 * constructor restores.
 */
package com.ebay.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

/**
 * A class to represent a price range
 * Holds the labels for the minimum and maximum price
 */
public class PriceRangeAttribute extends AttributeData implements Parcelable, Serializable {
    public static final Parcelable.Creator CREATOR = new PriceRangeAttributeCreator();
    private static final long serialVersionUID = 1L;

    private static final String MAX_PRICE_LABEL = "maxPrice";
    private static final String MIN_PRICE_LABEL = "minPrice";

    /**
     * A Hashtable, so a null key or value passed to any setter throws NullPointerException.
     */
    private Hashtable<String,String> attributes;

    public PriceRangeAttribute() {
        super();
        attributes = new Hashtable<String,String>();
        setType(AttributeData.AttributeType.RANGE);
    }

    public PriceRangeAttribute(Parcel in){
        super(in);
        attributes = new Hashtable<String,String>();

        // read values
        int length = in.readInt();
        for (int i = 0; i < length; ++i) {
            // Java evaluates arguments left to right, so the key is read before the value,
            // matching the write order below.
            attributes.put(in.readString(), in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setMaxPriceLabel(String value) {
        attributes.put(MAX_PRICE_LABEL, value);
    }

    public void setMinPriceLabel(String value) {
        attributes.put(MIN_PRICE_LABEL, value);
    }

    public void setValue(String key, String value) {
        attributes.put(key, value);
    }

    @Override
    public void writeToParcel(Parcel out, int pos){
        super.writeToParcel(out, pos);      // write superclass attributes

        // save values
        int amt = attributes.size();
        out.writeInt(amt);
        // Pairs come out in Hashtable iteration order, which is unspecified; the reader does not
        // depend on it.
        for(String key : (Set<String>) attributes.keySet()){
            String val = attributes.get(key);
            out.writeString(key);
            out.writeString(val);
        }
    }
}
