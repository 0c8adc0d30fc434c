/*
 * Holds an immutable set of search filters for a histogram request and turns them into the
 * parameter map sent with that request. A Builder collects the values; the root location settings
 * are fixed when the builder is constructed. The constructor copies every list, so later changes
 * to the builder's lists do not reach the built object. The object travels through a Parcel, with
 * writeToParcel and the Parcel constructor handling the same fields in the same order. equals and
 * hashCode let matchesSearchParameters compare these values with the ones taken from a
 * SearchParameters.
 */
package com.ebay.app.search.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.DistanceUnitConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class stores the parameters for a search histogram request. These parameters are a subset
 * of the ones for regular search (keyword, location, and the filters).
 */
public final class SearchHistogramParameters implements Parcelable {

    private final String mQuery;
    private final List<String> mLocationIds;
    private final List<String> mLocationNames;
    /**
     * Used as the locationId value when no location ids are selected.
     */
    private final String mLocationRootNodeId;
    /**
     * Returned by getLocationIds(false) in place of the selection when no location ids are
     * selected.
     */
    private final List<String> mLocationRootNodeIdList;
    /**
     * When true and only the root or nothing is selected, locationId is sent as an empty string.
     */
    private final boolean mShouldOmitLocationWhenRoot;
    /**
     * Kept as a string; "0" or empty means no distance is sent.
     */
    private final String mMaxDistance;
    /**
     * Holds "ALL", "PRICE_RANGE" or another type name; only the other names are sent as priceType.
     */
    private final String mPriceType;
    /**
     * -1 means no lower bound; 0 and above are real bounds.
     */
    private final int mMinPrice;
    private final int mMaxPrice;
    private final String mAdType;
    private final boolean mRequireImages;

    private SearchHistogramParameters() {
        this(new Builder("0", new ArrayList<String>(), false));
    }

    public static class Builder {

        private String mQuery = "";
        private List<String> mLocationIds = new ArrayList<>();
        private List<String> mLocationNames = new ArrayList<>();

        /**
         * Read from AppConfig when each builder is created, so a new builder picks up the current
         * default.
         */
        private String mMaxDistance = AppConfig.getInstance().getDefaultMaxDistance();
        private String mPriceType = "ALL";
        /**
         * -1 marks an unset bound; only values above it switch the price type to PRICE_RANGE.
         */
        private int mMinPrice = -1;
        private int mMaxPrice = -1;
        private String mAdType = "ALL";
        private boolean mRequireImages = false;
        private final String mLocationRootNodeId;
        private final List<String> mLocationRootNodeIdList;
        private final boolean mShouldOmitLocationWhenRoot;

        /**
         * The root location parameters are fixed here. Everything else is set via the
         * setters ({@code setXXX(..)} methods).
         *
         * @param rootNodeId                 Id of the root location node
         * @param rootNodeIdList             Ids of the root location nodes
         * @param shouldOmitLocationWhenRoot Whether the location is sent empty when only the root is selected
         */
        public Builder(String rootNodeId, List<String> rootNodeIdList, boolean shouldOmitLocationWhenRoot) {
            mLocationRootNodeId = rootNodeId;
            // This list must not be null, because the parameters constructor copies it with new
            // ArrayList.
            mLocationRootNodeIdList = rootNodeIdList;
            mShouldOmitLocationWhenRoot = shouldOmitLocationWhenRoot;
        }

        /**
         * The list fields are shared with the source at first. The setters replace these
         * references rather than change the lists, and the constructor copies them, so the source
         * object is left unchanged.
         */
        public Builder(SearchHistogramParameters params) {
            mLocationRootNodeId = params.mLocationRootNodeId;
            mLocationRootNodeIdList = params.mLocationRootNodeIdList;
            mShouldOmitLocationWhenRoot = params.mShouldOmitLocationWhenRoot;

            mQuery = params.mQuery;
            mLocationIds = params.mLocationIds;
            mLocationNames = params.mLocationNames;
            mMaxDistance = params.mMaxDistance;
            mPriceType = params.mPriceType;
            mMinPrice = params.mMinPrice;
            mMaxPrice = params.mMaxPrice;
            mAdType = params.mAdType;
            mRequireImages = params.mRequireImages;
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }
        public Builder setLocationIds(List<String> locationIds) {
            mLocationIds = locationIds;
            return this;
        }
        public Builder setLocationNames(List<String> locationNames) {
            mLocationNames = locationNames;
            return this;
        }
        public Builder setMaxDistance(String maxDistance) {
            mMaxDistance = maxDistance;
            return this;
        }
        /**
         * Setting "ALL" clears both bounds to -1; any other type keeps the bounds as they are.
         * Call order matters: setMinPrice(100) then setPriceType("ALL") ends with ALL and a
         * minimum of -1, while the reverse order ends with PRICE_RANGE and a minimum of 100.
         */
        public Builder setPriceType(String priceType) {
            mPriceType = priceType;
            if ("ALL".equals(mPriceType)) {
                setMinPrice(-1);
                setMaxPrice(-1);
            }
            return this;
        }
        /**
         * A bound of 0 or more forces PRICE_RANGE; passing -1 clears the bound but leaves the type
         * as it is.
         */
        public Builder setMinPrice(int minPrice) {
            mMinPrice = minPrice;
            if (minPrice > -1) {
                mPriceType = "PRICE_RANGE";
            }
            return this;
        }
        public Builder setMaxPrice(int maxPrice) {
            mMaxPrice = maxPrice;
            if (maxPrice > -1) {
                mPriceType = "PRICE_RANGE";
            }
            return this;
        }
        public Builder setAdType(String adType) {
            mAdType = adType;
            return this;
        }
        public Builder setRequireImages(boolean requireImages) {
            mRequireImages = requireImages;
            return this;
        }

        /**
         * Each call yields a separate object with its own copies of the lists.
         */
        public SearchHistogramParameters build() {
            return new SearchHistogramParameters(this);
        }
    }

    /**
     * Copies the three lists so the result shares none of them with the builder; a null list in
     * the builder makes this throw.
     */
    public SearchHistogramParameters(Builder builder) {
        mLocationRootNodeId = builder.mLocationRootNodeId;
        mLocationRootNodeIdList = new ArrayList<>(builder.mLocationRootNodeIdList);
        mShouldOmitLocationWhenRoot = builder.mShouldOmitLocationWhenRoot;

        mQuery = builder.mQuery;
        mLocationIds = new ArrayList<>(builder.mLocationIds);
        mLocationNames = new ArrayList<>(builder.mLocationNames);
        mMaxDistance = builder.mMaxDistance;
        mPriceType = builder.mPriceType;
        mMinPrice = builder.mMinPrice;
        mMaxPrice = builder.mMaxPrice;
        mAdType = builder.mAdType;
        mRequireImages = builder.mRequireImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the values. A list written as null comes back as null.
     */
    protected SearchHistogramParameters(Parcel parcel) {
        mLocationRootNodeId = parcel.readString();
        mLocationRootNodeIdList = parcel.createStringArrayList();
        mShouldOmitLocationWhenRoot = parcel.readByte() != 0;

        mQuery = parcel.readString();
        mLocationIds = parcel.createStringArrayList();
        mLocationNames = parcel.createStringArrayList();
        mMaxDistance = parcel.readString();
        mPriceType = parcel.readString();
        mMinPrice = parcel.readInt();
        mMaxPrice = parcel.readInt();
        mAdType = parcel.readString();
        mRequireImages = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocationRootNodeId);
        dest.writeStringList(mLocationRootNodeIdList);
        // Booleans are written as one byte, 1 for true, and read back as true when the byte is not
        // 0.
        dest.writeByte((byte) (mShouldOmitLocationWhenRoot ? 1 : 0));

        dest.writeString(mQuery);
        dest.writeStringList(mLocationIds);
        dest.writeStringList(mLocationNames);
        dest.writeString(mMaxDistance);
        dest.writeString(mPriceType);
        dest.writeInt(mMinPrice);
        dest.writeInt(mMaxPrice);
        dest.writeString(mAdType);
        dest.writeByte((byte) (mRequireImages ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SearchHistogramParameters> CREATOR = new Parcelable.Creator<SearchHistogramParameters>() {
        @Override
        public SearchHistogramParameters createFromParcel(Parcel in) {
            return new SearchHistogramParameters(in);
        }

        @Override
        public SearchHistogramParameters[] newArray(int size) {
            return new SearchHistogramParameters[size];
        }
    };

    public Map<String, String> toRequestMap(LocationManager locationManager) {
        final AppConfig appConfig = AppConfig.getInstance();
        final DistanceUnitConverter distanceUnitConverter = appConfig.getDistanceUnitConverter();

        Map<String, String>  map = new HashMap<>();

        // An empty query is still sent as q; only null is left out.
        if (mQuery != null) {
            map.put("q", mQuery);
        }

        // Example with root "0": with the omit flag on and ids ["0"], locationId is "". With the
        // flag off and no ids, it is "0". With ids ["12","34"], it is "12,34" either way.
        if (mShouldOmitLocationWhenRoot && isRootLocationOrEmpty()) {
            map.put("locationId", "");
        } else {
            map.put("locationId", getLocationIdListOrRootLocation());
        }

        if (appConfig.isDistanceConversionEnabled() && map.containsKey("distance")) {
            map.put("distance", distanceUnitConverter.convert(map.get("distance")));
        }

        // The distance is only sent when a single non-root location is selected.
        if (!"0".equals(mMaxDistance) && !TextUtils.isEmpty(mMaxDistance)) {
            // Example: maxDistance "10", ids ["12"] and root "0" send distance "10", converted
            // when conversion is enabled. Ids ["12","34"] or ["0"] send no distance.
            if (mLocationIds != null && mLocationIds.size() == 1 && !mLocationIds.get(0).equals(mLocationRootNodeId)) {
                map.put("distance", appConfig.isDistanceConversionEnabled() ? distanceUnitConverter.convert(mMaxDistance) : mMaxDistance);
            }
        }

        // "ALL" means no ad-type filter, so it is left out.
        if (mAdType != null && !"ALL".equals(mAdType)) {
            map.put("adType", mAdType);
        }

        String priceType = null;
        // PRICE_RANGE is not sent as a type; the range is expressed only by minPrice and maxPrice
        // below.
        if (!"ALL".equals(mPriceType) && !"PRICE_RANGE".equals(mPriceType)) {
            priceType = mPriceType;
        }

        if (priceType != null) {
            map.put("priceType", priceType);
        }

        // A bound of 0 is real and is sent; -1 means none.
        if (mMinPrice > -1) {
            map.put("minPrice", Integer.toString(mMinPrice));
        }
        if (mMaxPrice > -1) {
            map.put("maxPrice", Integer.toString(mMaxPrice));
        }

        // Always present in the map, as "true" or "false".
        map.put("pictureRequired", String.valueOf(mRequireImages));

        return map;
    }

    private boolean isLocationAvailable() {
        return mLocationIds != null && !mLocationIds.isEmpty();
    }

    /**
     * True when there are no ids, or exactly one id that equals the root node id. A list holding
     * the root together with other ids counts as non-root.
     */
    private boolean isRootLocationOrEmpty() {
        return mLocationIds == null || mLocationIds.isEmpty() || (mLocationIds.size() == 1 && mLocationIds.get(0).equals(mLocationRootNodeId));
    }

    /**
     * Example: no ids with root "0" gives "0"; ids ["5","7"] give "5,7", joined with commas and no
     * spaces.
     */
    private String getLocationIdListOrRootLocation() {
        return (mLocationIds == null || mLocationIds.isEmpty()) ? mLocationRootNodeId : TextUtils.join(",", mLocationIds);
    }


    /**
     * Checks whether the histogram parameters of the specified SearchParameters are equal to
     * these ones.
     *
     * @param parameters One set of search parameters
     * @return True if the histogram parameters of the given search parameters match these ones
     */
    public boolean matchesSearchParameters(SearchParameters parameters) {
        // Delegates to equals, so it is true only when the other parameters yield an object of
        // this same class with all twelve fields equal.
        return equals(parameters.getSearchHistogramParameters());
    }

    /**
     * Compares all twelve fields; list comparison depends on order, so ["1","2"] and ["2","1"]
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SearchHistogramParameters that = (SearchHistogramParameters) o;

        if (mMinPrice != that.mMinPrice) {
            return false;
        }
        if (mMaxPrice != that.mMaxPrice) {
            return false;
        }
        if (mRequireImages != that.mRequireImages) {
            return false;
        }
        if (mShouldOmitLocationWhenRoot != that.mShouldOmitLocationWhenRoot) {
            return false;
        }

        if (isNotEqual(mQuery, that.mQuery)) return false;
        if (isNotEqual(mLocationIds, that.mLocationIds)) return false;
        if (isNotEqual(mLocationNames, that.mLocationNames)) return false;
        if (isNotEqual(mMaxDistance, that.mMaxDistance)) return false;
        if (isNotEqual(mPriceType, that.mPriceType)) return false;
        if (isNotEqual(mAdType, that.mAdType)) return false;
        if (isNotEqual(mLocationRootNodeId, that.mLocationRootNodeId)) return false;
        if (isNotEqual(mLocationRootNodeIdList, that.mLocationRootNodeIdList)) return false;

        return true;
    }

    /**
     * Null-safe: two nulls count as equal.
     */
    private <T> boolean isNotEqual(T a, T b) {
        return (a != null ? !a.equals(b) : b != null);
    }

    /**
     * Leaves out the omit flag, which keeps it consistent with equals, since equal objects still
     * hash alike.
     */
    @Override
    public int hashCode() {
        int result = mQuery != null ? mQuery.hashCode() : 0;
        result = 31 * result + (mLocationIds != null ? mLocationIds.hashCode() : 0);
        result = 31 * result + (mLocationNames != null ? mLocationNames.hashCode() : 0);
        result = 31 * result + (mLocationRootNodeId != null ? mLocationRootNodeId.hashCode() : 0);
        result = 31 * result + (mLocationRootNodeIdList != null ? mLocationRootNodeIdList.hashCode() : 0);
        result = 31 * result + (mMaxDistance != null ? mMaxDistance.hashCode() : 0);
        result = 31 * result + (mPriceType != null ? mPriceType.hashCode() : 0);
        result = 31 * result + mMinPrice;
        result = 31 * result + mMaxPrice;
        result = 31 * result + (mAdType != null ? mAdType.hashCode() : 0);
        result = 31 * result + (mRequireImages ? 1 : 0);
        return result;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    String getFormattedLocationNames() {
        // Null names give an empty string; otherwise the names are joined with a comma and a
        // space, e.g. "A, B".
        List<String> locations = mLocationNames != null ? getLocationNames() : new ArrayList<String>();
        return TextUtils.join(", ", locations);
    }

    /**
     * Example: with no ids selected and root list ["1","2"], this returns ["1","2"] when
     * emptyRootLoc is false and [] when it is true. Selected ids are returned as a copy in both
     * cases.
     */
    public List<String> getLocationIds(boolean emptyRootLoc){
         if (isLocationAvailable()) {
            return getLocationIds();
        }
        return emptyRootLoc ? new ArrayList<String>() : getLocationRootNodeIdList();
    }

    /**
     * Joined with commas and no spaces, e.g. "1,2", or "" when the list is empty.
     */
    String getFormattedLocationIds(boolean emptyRootLoc) {
        return TextUtils.join(",", getLocationIds(emptyRootLoc));
    }

    public String getQuery() {
        return mQuery;
    }

    private List<String> getLocationRootNodeIdList() {
        return new ArrayList<>(mLocationRootNodeIdList);
    }

    /**
     * Returns a fresh copy on each call, as the other list getters do, so a caller's changes do
     * not reach this object.
     */
    public List<String> getLocationIds() {
        return new ArrayList<>(mLocationIds);
    }

    List<String> getLocationNames() {
        return new ArrayList<>(mLocationNames);
    }

    public String getMaxDistance() {
        return mMaxDistance;
    }

    public String getAdType() {
        return mAdType;
    }

    public boolean isRequireImages() {
        return mRequireImages;
    }
}
