/*
 * Describes one cluster search: category, geohash cell and keyword. It is parcelable, so it can
 * pass between screens, and it has value equality, so it can serve as a map key in
 * ClusterAdRepositoryFactory. ClusterAdRepository reads the package-private fields directly when
 * it builds its query.
 */
package com.ebay.app.search.map.repositories;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** The ads of one map cluster: the search's category and keyword inside one geohash cell. */
public class ClusterAdSearchParameters implements Parcelable {
    /**
     * Any of the three may be null or empty. equals and hashCode accept null, and the repository
     * leaves out an empty category or keyword.
     */
    final String categoryId;
    final String areaGeohash;
    final String keyword;

    public ClusterAdSearchParameters(String categoryId, String areaGeohash, String keyword) {
        this.categoryId = categoryId;
        this.areaGeohash = areaGeohash;
        this.keyword = keyword;
    }

    protected ClusterAdSearchParameters(Parcel in) {
        // Reads the strings in the order writeToParcel writes them; changing one order without the
        // other swaps the fields.
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(areaGeohash);
        dest.writeString(keyword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // A subclass instance can be equal to a base instance here, since only instanceof is
        // checked.
        if (!(o instanceof ClusterAdSearchParameters)) {
            return false;
        }
        ClusterAdSearchParameters other = (ClusterAdSearchParameters) o;
        return Objects.equals(categoryId, other.categoryId) && Objects.equals(areaGeohash, other.areaGeohash)
                && Objects.equals(keyword, other.keyword);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, which is required for the factory's
        // HashMap.
        return Objects.hash(categoryId, areaGeohash, keyword);
    }

    public static final Creator<ClusterAdSearchParameters> CREATOR = new Creator<ClusterAdSearchParameters>() {
        @Override
        public ClusterAdSearchParameters createFromParcel(Parcel in) {
            return new ClusterAdSearchParameters(in);
        }

        @Override
        public ClusterAdSearchParameters[] newArray(int size) {
            return new ClusterAdSearchParameters[size];
        }
    };
}
