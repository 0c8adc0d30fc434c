/*
 * Holds one search's fixed criteria and turns them into request forms. These criteria are
 * category, sort, user, the two redirect flags, origin and three string maps, plus histogram
 * parameters that carry keyword, price, distance and location. getMapForRequest builds the
 * parameter map: it adds ad-status and the search params depending on user and origin, then adds
 * location params. getSaveSearchUrl renders that map as a URL, and getBundleForSearchRequest
 * copies only the search params into a Bundle. Maps are copied on construction and by every map
 * getter, so callers cannot change stored state. The object travels as a Parcelable whose read
 * order must mirror its write order.
 */
package com.ebay.app.search.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.networking.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

@SuppressWarnings("ConstantConditions")
public final class SearchParameters implements Parcelable {
    /**
     * Keyword, price, distance, image and location queries near the end of the class all forward
     * to this object.
     */
    private final SearchHistogramParameters mSearchHistogramParameters;
    private final String mCategoryId;
    private final String mSortType;
    private final String mUserId;
    /**
     * Maps an attribute name to its selected value and is consumed by
     * updateAttributeDataSelections.
     */
    private final HashMap<String, String> mAttributes;
    /**
     * Holds the latitude, longitude and zipcode keys read by hasLatLng, hasZipCode and the
     * coordinate getters.
     */
    private final HashMap<String, String> mExtraParams;
    /**
     * Holds the raw request parameters that are merged into getMapForRequest and copied into the
     * Bundle.
     */
    private final HashMap<String, String> mSearchParams;
    private final boolean mAllowSearchRedirect;
    private final boolean mRedirectedSearch;
    private final SearchOrigin mSearchOrigin;

    /**
     * This key is sent with live requests but stripped from the save-search URL.
     */
    private static final String AD_STATUS_KEY = "ad-status";

    /**
     * Builds an empty search: category "0", histogram params with category "0", no locations and a
     * false flag, no sort or user, SRP origin, and empty maps.
     */
    private SearchParameters() {
        this(
                new SearchHistogramParameters.Builder("0", new ArrayList<>(), false).build(),
                "0",
                null,
                null,
                false,
                false,
                SearchOrigin.SRP,
                new HashMap<String, String>(),
                new HashMap<String, String>(),
                new HashMap<String, String>()
        );
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misassigns every later field.
     */
    private SearchParameters(Parcel source) {
        this.mSearchHistogramParameters = source.readParcelable(SearchHistogramParameters.class.getClassLoader());
        this.mCategoryId = source.readString();
        this.mSortType = source.readString();
        this.mUserId = source.readString();
        this.mAllowSearchRedirect = (source.readByte() != 0);
        this.mRedirectedSearch = (source.readByte() != 0);
        // The origin travels as its ordinal, so SearchOrigin's constant order must be the same
        // when writing and reading.
        this.mSearchOrigin = SearchOrigin.values()[source.readInt()];
        // The cast is unchecked, but writeToParcel writes these three HashMap fields in this
        // order.
        this.mAttributes = (HashMap) source.readSerializable();
        this.mExtraParams = (HashMap) source.readSerializable();
        this.mSearchParams = (HashMap) source.readSerializable();
    }

    static SearchParameters getEmptySearchParams() {
        return new SearchParameters();
    }

    SearchParameters(SearchHistogramParameters searchHistogramParams,
                     String categoryId, String sortType, String userId,
                     boolean allowSearchRedirect, boolean redirectedSearch, SearchOrigin searchOrigin,
                     HashMap<String, String> attributes, HashMap<String, String> extraParams,
                     HashMap<String, String> searchParams) {
        mSearchHistogramParameters = searchHistogramParams;
        mCategoryId = categoryId;
        mSortType = sortType;
        mUserId = userId;
        mAllowSearchRedirect = allowSearchRedirect;
        mRedirectedSearch = redirectedSearch;
        mSearchOrigin = searchOrigin;
        // Defensive copies keep later edits to the caller's maps from leaking in; all three map
        // arguments must be non-null for the copy constructor.
        mAttributes = new HashMap<String, String>(attributes);
        mExtraParams = new HashMap<String, String>(extraParams);
        mSearchParams = new HashMap<String, String>(searchParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mSearchHistogramParameters, 0);
        dest.writeString(mCategoryId);
        dest.writeString(mSortType);
        dest.writeString(mUserId);
        dest.writeByte(mAllowSearchRedirect ? (byte) 1 : (byte) 0);
        dest.writeByte(mRedirectedSearch ? (byte) 1 : (byte) 0);
        dest.writeInt(mSearchOrigin.ordinal());
        dest.writeSerializable(mAttributes);
        dest.writeSerializable(mExtraParams);
        dest.writeSerializable(mSearchParams);
    }

    public static final Creator<SearchParameters> CREATOR = new Creator<SearchParameters>() {
        @Override
        public SearchParameters createFromParcel(Parcel source) {
            return new SearchParameters(source);
        }

        @Override
        public SearchParameters[] newArray(int size) {
            return new SearchParameters[size];
        }
    };

    /**
     * Example: a request map of {ad-status=ACTIVE, q=bike, categoryId=""} yields the base URL plus
     * /ads?q=bike, since ad-status and empty values are dropped; HashMap iteration leaves the
     * query order unspecified.
     */
    public String getSaveSearchUrl() {
        HttpUrl.Builder builder = (new ApiConfig()).getBaseUrl().newBuilder();
        builder.addEncodedPathSegment("ads");

        // Uses the singleton location manager, so the saved URL includes whatever location params
        // it adds.
        Map<String, String> params = this.getMapForRequest(LocationManager.getInstance());
        for (String key : params.keySet()) {
            if (!key.equals(AD_STATUS_KEY) && !TextUtils.isEmpty(params.get(key))) {
                builder.addQueryParameter(key, params.get(key));
            }
        }

        return builder.build().toString();
    }

    /**
     * Checks key presence only, so an empty value still counts.
     */
    public boolean hasLatLng() {
        return mExtraParams.containsKey("latitude") && mExtraParams.containsKey("longitude");
    }

    public boolean hasZipCode() {
        return mExtraParams.containsKey("zipcode");
    }

    public String getZipCode() {
        return mExtraParams.get("zipcode");
    }

    /**
     * With no user id, ad-status=ACTIVE and all search params are sent; with a user id, userIds is
     * set and the rest is added only for the two POA origins. Example: userId "42" with origin SRP
     * yields just userIds=42 plus location params.
     */
    public Map<String, String> getMapForRequest(LocationManager locationManager) {
        Map<String, String> map = new HashMap<>();

        if (mUserId != null) {
            map.put("userIds", mUserId);
            mapSearchParamsBasedOnSearchOrigin(map);
        } else {
            putAdStatusAndMapSearchParams(map);
        }

        // This call runs last, so any key the location manager puts replaces a same-named entry
        // already in the map.
        locationManager.addLocationParams(map, true);

        return map;
    }

    /**
     * Any other origin, and a null origin, adds nothing beyond userIds.
     */
    private void mapSearchParamsBasedOnSearchOrigin(Map<String, String> map) {
        if (mSearchOrigin != null) {
            switch (mSearchOrigin) {
                case POA_ADMARKT:
                case POA_ORGANIC:
                    putAdStatusAndMapSearchParams(map);
                    break;
            }
        }
    }

    /**
     * Only search params are copied here; unlike getMapForRequest, no ad-status or location keys
     * are added.
     */
    public Bundle getBundleForSearchRequest() {
        Bundle bundle = new Bundle();
        for (String key : mSearchParams.keySet()) {
            bundle.putString(key, mSearchParams.get(key));
        }

        return bundle;
    }

    private void putAdStatusAndMapSearchParams(Map<String, String> map) {
        // ACTIVE is put before putAll, so a search param named ad-status overrides it.
        map.put(AD_STATUS_KEY, "ACTIVE");
        map.putAll(mSearchParams);
    }

    /**
     * Compares all ten fields null-safely; the booleans are boxed so isNotEqual can be reused for
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchParameters)) return false;

        SearchParameters that = (SearchParameters) o;

        if (isNotEqual(mSearchHistogramParameters, that.mSearchHistogramParameters))
            return false;

        if (isNotEqual(mCategoryId, that.mCategoryId)) return false;

        if (isNotEqual(mSortType, that.mSortType)) return false;

        if (isNotEqual(mUserId, that.mUserId)) return false;

        if (isNotEqual(mAttributes, that.mAttributes)) return false;

        if (isNotEqual(mExtraParams, that.mExtraParams)) return false;

        if (isNotEqual(mSearchParams, that.mSearchParams)) return false;

        if (isNotEqual(mAllowSearchRedirect, that.mAllowSearchRedirect)) return false;

        if (isNotEqual(mRedirectedSearch, that.mRedirectedSearch)) return false;

        return !isNotEqual(mSearchOrigin, that.mSearchOrigin);
    }

    /**
     * Null equals only null; otherwise the check delegates to a.equals(b).
     */
    private <T> boolean isNotEqual(T a, T b) {
        return (a != null) ? !a.equals(b) : b != null;
    }

    /**
     * The origin is not hashed, which keeps the contract because equal objects still agree on
     * every hashed field. Category and histogram params are hashed without a null check, so both
     * must be non-null.
     */
    @Override
    public int hashCode() {
        int result;
        result = mCategoryId.hashCode();
        result = 31 * result + mSearchHistogramParameters.hashCode();
        result = 31 * result + (mSortType != null ? mSortType.hashCode() : 0);
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : 0);
        result = 31 * result + (mAttributes != null ? mAttributes.hashCode() : 0);
        result = 31 * result + (mExtraParams != null ? mExtraParams.hashCode() : 0);
        result = 31 * result + (mSearchParams != null ? mSearchParams.hashCode() : 0);
        result = 31 * result + (mAllowSearchRedirect ? 1 : 0);
        result = 31 * result + (mRedirectedSearch ? 1 : 0);
        return result;
    }

    public String getCategoryId() {
        return this.mCategoryId;
    }

    public SearchHistogramParameters getSearchHistogramParameters() {
        return this.mSearchHistogramParameters;
    }

    public String getSortType() {
        return this.mSortType;
    }

    public String getUserId() {
        return this.mUserId;
    }

    /**
     * Each map getter returns a fresh copy, so editing the result leaves this object unchanged.
     */
    public HashMap<String, String> getAttributes() {
        return new HashMap<>(mAttributes);
    }

    public HashMap<String, String> getExtraParams() {
        return new HashMap<>(mExtraParams);
    }

    public HashMap<String, String> getSearchParams() {
        return new HashMap<>(mSearchParams);
    }

    public boolean isAllowSearchRedirect() {
        return this.mAllowSearchRedirect;
    }

    public boolean isRedirectedSearch() {
        return this.mRedirectedSearch;
    }

    public SearchOrigin getSearchOrigin() {
        return this.mSearchOrigin;
    }

    public String getLatitude() {
        return this.mExtraParams.get("latitude");
    }

    public String getLongitude() {
        return this.mExtraParams.get("longitude");
    }

    /**
     * Assumes a dependent attribute directly follows its parent in the list. Example: given [make,
     * model] and attributes {make=ford}, make gets ford as its selected option, and model, if it
     * has a dependent parent, gets make as its parent value because make's name is present.
     */
    public void updateAttributeDataSelections(List<AttributeData> attributeDataList) {
        if (attributeDataList == null || this.mAttributes == null) {
            return;
        }

        for (int i = 0; i < attributeDataList.size(); i++) {
            AttributeData data = attributeDataList.get(i);
            if (mAttributes.containsKey(data.getName())) {
                data.setSelectedOption(this.mAttributes.get(data.getName()));
            }

            // The first element has no predecessor, so it is never linked to a parent.
            if (data.hasDependentParent() && i > 0) {
                AttributeData parent = attributeDataList.get(i - 1);
                if (mAttributes.containsKey(parent.getName())) {
                    data.setParentValue(attributeDataList.get(i - 1));
                }
            }
        }
    }

    public String getMaxDistance() {
        return mSearchHistogramParameters.getMaxDistance();
    }

    public boolean isRequireImages() {
        return mSearchHistogramParameters.isRequireImages();
    }

    public String getAdType() {
        return mSearchHistogramParameters.getAdType();
    }

    public String getPriceType() {
        return mSearchHistogramParameters.getPriceType();
    }

    public int getMinPrice() {
        return mSearchHistogramParameters.getMinPrice();
    }

    public int getMaxPrice() {
        return mSearchHistogramParameters.getMaxPrice();
    }

    /**
     * A null query becomes the empty string.
     */
    public String getKeyword() {
        return mSearchHistogramParameters.getQuery() == null ? "" : mSearchHistogramParameters.getQuery();
    }

    /**
     * Passes true, where getLocationIds instead passes whether both coordinates are present.
     */
    public List<String> getLocationIdsOrEmpty() {
        return mSearchHistogramParameters.getLocationIds(true);
    }

    public List<String> getLocationIds() {
        return mSearchHistogramParameters.getLocationIds(hasLatLng());
    }

    /**
     * Returns the first entry of the no-argument getLocationIds() list, or the empty string when
     * that list is empty.
     */
    public String getFirstLocationIdOrEmpty() {
        return mSearchHistogramParameters.getLocationIds().size() > 0 ? mSearchHistogramParameters.getLocationIds().get(0) : "";
    }

    public List<String> getLocationNames() {
        return mSearchHistogramParameters.getLocationNames();
    }

    public String getFormattedLocationNames() {
        return mSearchHistogramParameters.getFormattedLocationNames();
    }

    /**
     * Like getLocationIds, this passes whether both latitude and longitude are present.
     */
    public String getFormattedLocationIds() {
        return mSearchHistogramParameters.getFormattedLocationIds(hasLatLng());
    }
}
