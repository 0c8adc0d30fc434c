package com.ebay.app.common.models.ad.adTabs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a search URL and an item URL. Either may be null, and nulls take part in equality and
 * hashing.
 */
public class TreebayAdSlot implements Parcelable {

    private String mSearchUrl;
    private String mItemUrl;

    public TreebayAdSlot() {
    }

    public TreebayAdSlot(String searchUrl, String itemUrl) {
        mSearchUrl = searchUrl;
        mItemUrl = itemUrl;
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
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
        // Must stay in the same order as createFromParcel: search URL first, then item URL. Both
        // are strings, so swapping one side swaps the fields without any error.
        dest.writeString(mSearchUrl);
        dest.writeString(mItemUrl);
    }

    public static final Creator<TreebayAdSlot> CREATOR = new Creator<TreebayAdSlot>() {
        @Override
        public TreebayAdSlot createFromParcel(Parcel in) {
            String searchUrl = in.readString();
            String itemUrl = in.readString();
            return new TreebayAdSlot(searchUrl, itemUrl);
        }

        @Override
        public TreebayAdSlot[] newArray(int size) {
            return new TreebayAdSlot[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreebayAdSlot that = (TreebayAdSlot) o;

        // A null field equals only another null field.
        if (mSearchUrl != null ? !mSearchUrl.equals(that.mSearchUrl) : that.mSearchUrl != null)
            return false;
        return mItemUrl != null ? mItemUrl.equals(that.mItemUrl) : that.mItemUrl == null;

    }

    @Override
    public int hashCode() {
        int result = mSearchUrl != null ? mSearchUrl.hashCode() : 0;
        // Null fields add 0, so a slot with both URLs null hashes to 0. Otherwise the result is 31
        // * hash(search) + hash(item).
        result = 31 * result + (mItemUrl != null ? mItemUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TreebayAdSlot{" +
                "mSearchUrl='" + mSearchUrl + '\'' +
                ", mItemUrl='" + mItemUrl + '\'' +
                '}';
    }
}
