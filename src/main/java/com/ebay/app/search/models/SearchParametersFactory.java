/*
 * Builds immutable search-parameter objects from an Ad, from a search URL, or from a fluent
 * Builder that can start empty or from an existing search. Each path fills a
 * SearchHistogramParameters builder (query, location, price, ad type, distance, images) and then
 * passes it, with category, sort type, user id, attributes and extra params, to mapSearchParams,
 * which flattens everything into the string map stored with the result. A process-wide singleton
 * supplies the app context, config, category manager and location manager that the Builder's
 * build() uses. Reserved keys such as categoryId or sortType that arrive inside a URL query or an
 * attribute map are pulled into their typed fields and removed, so each of them appears only once
 * in the request map.
 */
package com.ebay.app.search.models;

import android.text.TextUtils;
import android.util.Log;

import com.ebay.app.R;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.utils.ParseUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.core.utils.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class SearchParametersFactory {

    private static final String TAG = Logger.makeTag(SearchParametersFactory.class);

    /**
     * Sort order used whenever no other sort type is supplied, by the Ad and URL paths and by
     * Builder.initDefaultValues.
     */
    private static final String SORT_TYPE_DEFAULT = "DATE_DESCENDING";

    private static SearchParametersFactory mInstance;

    /**
     * Matches any character outside the allowed set (letters, digits and - . _ ~ : / ? [ ] @ ! $ '
     * ( ) * + , ; %), so a space or a double quote makes find() succeed, while "attr[color]" and
     * "%20" do not.
     */
    private static final Pattern INVALID_URL_KEY_VALUE_CHARS_DEFAULT = Pattern.compile("[^A-Za-z0-9\\-._~:/?\\[\\]@!$'()*+,;%]");

    /**
     * Both redirect defaults are false; they seed the Builder and are used directly by the Ad and
     * URL paths.
     */
    private static boolean ALLOW_SEARCH_REDIRECT_DEFAULT = false;

    private static boolean SEARCH_REDIRECTED_DEFAULT = false;

    /**
     * Origin stamped on a search when the caller gives none; mapSearchParams sends it as
     * extension['origin'].
     */
    private final static SearchOrigin SEARCH_ORIGIN_DEFAULT = SearchOrigin.SRP;

    /**
     * The four collaborators are injected so a test can build the factory through the
     * package-private constructor; build() always reads them from the singleton.
     */
    private final AppContext mAppInstance;

    private final AppConfig mAppConfig;

    private final CategoryManager mCategoryRepository;

    private final LocationManager mLocationRepository;

    /**
     * Lazily creates the singleton from the global managers on first call; synchronized so two
     * threads can't each create one.
     */
    public static synchronized SearchParametersFactory getInstance() {
        if (mInstance == null) {
            mInstance = new SearchParametersFactory();
        }

        return mInstance;
    }

    /**
     * Replaces the shared instance; every later getInstance() and every Builder.build() then uses
     * the new collaborators.
     */
    static synchronized void setInstance(SearchParametersFactory instance) {
        mInstance = instance;
    }

    private SearchParametersFactory() {
        this(AppContext.getInstance(), AppConfig.getInstance(), CategoryManager.getInstance(), LocationManager.getInstance());
    }

    /**
     * Stores the collaborators only; no lookup happens until a create method runs.
     */
    SearchParametersFactory(AppContext appInstance, AppConfig appConfig, CategoryManager categoryManager, LocationManager locationManager) {
        mAppInstance = appInstance;
        mAppConfig = appConfig;
        mCategoryRepository = categoryManager;
        mLocationRepository = locationManager;
    }

    public SearchParameters getEmptySearchParameters() {
        return SearchParameters.getEmptySearchParams();
    }

    /**
     * Builds a "similar items" style search for an ad: its category, its location or that
     * location's parent, images required, and the first word of its title as the query, with empty
     * attributes and extra params.
     */
    public SearchParameters createSearchParameters(Ad ad) {
        HashMap<String, String> emptyMapForExtraParams = new HashMap<>();
        final HashMap<String, String> attributes = new HashMap<>();
        final String categoryId = processCategoryIdAndFixFreeCategory(ad.getCategoryId());
        Location adLocation = (Location) mLocationRepository.getLocationById(ad.getLocationId());
        Location adParent = adLocation.getParent();
        // Widens to the parent location unless the ad has no parent or its parent is the root;
        // e.g. an ad in a child location under a non-root region searches the whole region, while
        // one directly under the root searches its own location.
        String locationId = (adParent == null || mLocationRepository.getRootLocationId().equals(adParent.getId())) ? adLocation.getId() : adParent.getId();
        // A fresh builder starts from the root location id, the default location and the config
        // flag for sending empty root ids.
        final SearchHistogramParameters.Builder searchHistogramParamsBuilder = new SearchHistogramParameters.Builder(mLocationRepository.getRootLocationId(), mLocationRepository.getDefaultLocation(), mAppConfig.sendEmptyRootIds());
        // The id string goes through the CSV helper, so only its first id is kept and its name is
        // looked up.
        setLocationIdsFromCsv(searchHistogramParamsBuilder, locationId, emptyMapForExtraParams);
        searchHistogramParamsBuilder.setRequireImages(true);

        // use the first word of the title as the keyword
        searchHistogramParamsBuilder.setQuery(ad.getTitle().split(" ")[0]);
        SearchHistogramParameters searchHistogramParameters = searchHistogramParamsBuilder.build();

        // The request map is computed once here and stored in the result, so later changes to the
        // returned object's maps are not reflected in it.
        HashMap<String, String> requestMap = mapSearchParams(searchHistogramParameters, attributes, emptyMapForExtraParams, categoryId, SORT_TYPE_DEFAULT, null, SEARCH_ORIGIN_DEFAULT);

        return new SearchParameters(searchHistogramParameters,
                                    categoryId,
                                    SORT_TYPE_DEFAULT,
                                    null,
                                    ALLOW_SEARCH_REDIRECT_DEFAULT,
                                    SEARCH_REDIRECTED_DEFAULT,
                                    SEARCH_ORIGIN_DEFAULT,
                                    attributes,
                                    emptyMapForExtraParams,
                                    requestMap);
    }

    /**
     * Parses the query string of a full search URL into a search; a malformed URL or one without a
     * query yields the Builder's default search instead of an exception.
     */
    public SearchParameters createSearchParameters(String searchUrl, SearchOrigin searchOrigin) {
        URL urlObj = null;
        try {
            urlObj = new URL(searchUrl);
        } catch (MalformedURLException e) {
            // The failure is only logged; urlObj stays null and the method falls through to the
            // default build.
            Log.e(TAG, "Malformed URL for search parameters: urlString: " + searchUrl + " ", e);
        }

        // URL.getQuery() returns null when the URL has no '?', which also takes the default path.
        if (urlObj != null && urlObj.getQuery() != null) {
            // ConcurrentHashMap rejects null keys and values, so only non-null, non-empty values
            // are put below.
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            String query = urlObj.getQuery();
            // Splits on '&' only; each token is then split on '=' in getQueryParamsAsHashMap,
            // which also drops the paging and similar keys.
            String[] tokens = query.split("&");
            HashMap<String, String> queries = getQueryParamsAsHashMap(tokens);

            for (Map.Entry entry : queries.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Parameters given with no value, such as "flag" or "flag=", are dropped here and
                // never reach the request map.
                if (value != null && value.length() != 0) {
                    // Only values are decoded, keys stay as parsed; e.g. "q=red+bike" gives "red
                    // bike", and "q=red%20bike" also gives "red bike", while a value encoded in
                    // getQueryParamsAsHashMap round-trips back to its original text.
                    value = URLDecoder.decode(value);
                    params.put(key, value);
                }
            }
            return extractAndRemoveSpecialDataAndCreate(params, searchOrigin);
        }
        // Same result as an empty Builder: root category, default sort, default origin, no
        // location override.
        return new Builder().build();
    }

    /**
     * Produces the histogram part of a search, starting either from an existing one or from the
     * root/default location, and applies only the overrides that were supplied.
     */
    private SearchHistogramParameters createSearchHistogramParameters(SearchHistogramParameters existingHistogramParameters,
                                                                      HashMap<String, String> extraParams,
                                                                      boolean requireImages,
                                                                      String maxDistance,
                                                                      String keyword,
                                                                      String locationIdCsv,
                                                                      List<String> locationIds,
                                                                      String priceType,
                                                                      Integer minPrice,
                                                                      Integer maxPrice,
                                                                      String adType) {
        SearchHistogramParameters.Builder builder = null;
        // With an existing histogram its builder is seeded from it, so any argument left null or
        // empty keeps the copied value.
        if (existingHistogramParameters != null) {
            builder = new SearchHistogramParameters.Builder(existingHistogramParameters);
        } else {
            builder = new SearchHistogramParameters.Builder(mLocationRepository.getRootLocationId(), mLocationRepository.getDefaultLocation(), mAppConfig.sendEmptyRootIds());
        }
        // requireImages is always applied, so the caller must resolve it to a concrete value
        // before calling.
        builder.setRequireImages(requireImages);

        if (!TextUtils.isEmpty(maxDistance)) {
            builder.setMaxDistance(maxDistance);
        }

        if (!TextUtils.isEmpty(priceType)) {
            builder.setPriceType(priceType);
        }

        if (!TextUtils.isEmpty(adType)) {
            builder.setAdType(adType);
        }

        // Only null means "unchanged" for the keyword; an empty string is applied and so clears a
        // copied query, unlike maxDistance, priceType and adType, which ignore empty text.
        if (keyword != null) {
            builder.setQuery(keyword);
        }

        if (minPrice != null) {
            builder.setMinPrice(minPrice);
        }

        if (maxPrice != null) {
            builder.setMaxPrice(maxPrice);
        }

        // Supplying either form of location first resets both id and name lists, so no copied
        // location survives a change.
        if (locationIdCsv != null || locationIds != null) {
            builder.setLocationIds(new ArrayList<>());
            builder.setLocationNames(new ArrayList<>());

            // When both are given the CSV wins and the list is ignored; in either case only the
            // first id is kept.
            if (locationIdCsv != null) {
                setLocationIdsFromCsv(builder, locationIdCsv, extraParams);
            } else {
                setLocationIds(builder, locationIds, extraParams);
            }
        }
        return builder.build();
    }

    /**
     * Copy path of the Builder: each null argument falls back to the value held by
     * searchParametersToCopy, then the histogram and request map are rebuilt from the merged
     * values.
     */
    private SearchParameters createSearchParameters(SearchParameters searchParametersToCopy,
                                                    String categoryId,
                                                    String locationIdCsv,
                                                    List<String> locationIds,
                                                    Boolean requireImages,
                                                    SearchOrigin searchOrigin,
                                                    String maxDistance,
                                                    String keyword,
                                                    String sortType,
                                                    Boolean allowSearchRedirect,
                                                    Boolean redirectedSearch,
                                                    HashMap<String, String> attributes,
                                                    HashMap<String, String> extraParams,
                                                    String priceType,
                                                    Integer minPrice,
                                                    Integer maxPrice,
                                                    String adType,
                                                    String userId,
                                                    boolean clearLatLong) {
        // The category is resolved after choosing between new and copied id, so a copied id that
        // falls back to root when the free-category flag is off is also replaced.
        categoryId = processCategoryIdAndFixFreeCategory((categoryId != null) ? categoryId : searchParametersToCopy.getCategoryId());
        searchOrigin = (searchOrigin != null) ? searchOrigin : searchParametersToCopy.getSearchOrigin();
        requireImages = (requireImages != null) ? requireImages : searchParametersToCopy.isRequireImages();
        allowSearchRedirect = (allowSearchRedirect != null) ? allowSearchRedirect : searchParametersToCopy.isAllowSearchRedirect();
        sortType = (sortType != null) ? sortType : searchParametersToCopy.getSortType();
        priceType = (priceType != null) ? priceType : searchParametersToCopy.getPriceType();
        userId = (userId != null) ? userId : searchParametersToCopy.getUserId();
        attributes = (attributes != null) ? attributes : searchParametersToCopy.getAttributes();
        // From here on extraParams may be the map taken from the copied search, so the removals
        // below act on that map.
        extraParams = (extraParams != null) ? extraParams : searchParametersToCopy.getExtraParams();

        // Coordinates are dropped before the request map is built, so mapSearchParams no longer
        // sends an empty locationId and keeps the location-based search.
        if(clearLatLong && !extraParams.isEmpty()){
            extraParams.remove("latitude");
            extraParams.remove("longitude");
        }

        // maxDistance, keyword, minPrice, maxPrice and adType have no fallback here; null leaves
        // the copied histogram's value in place.
        SearchHistogramParameters newHistogramParameters = createSearchHistogramParameters(searchParametersToCopy.getSearchHistogramParameters(),
                                                                                           extraParams,
                                                                                           requireImages,
                                                                                           maxDistance,
                                                                                           keyword,
                                                                                           locationIdCsv,
                                                                                           locationIds,
                                                                                           priceType,
                                                                                           minPrice,
                                                                                           maxPrice,
                                                                                           adType);
        HashMap<String, String> requestMap = mapSearchParams(newHistogramParameters, attributes, extraParams, categoryId, sortType, userId, searchOrigin);

        return new SearchParameters(newHistogramParameters,
                                    categoryId,
                                    sortType,
                                    userId,
                                    allowSearchRedirect,
                                    redirectedSearch,
                                    searchOrigin,
                                    attributes,
                                    extraParams,
                                    requestMap);
    }

    /**
     * Fresh path of the Builder: nulls take the class defaults, attributes and extras become new
     * empty maps, and the histogram starts from the root/default location.
     */
    private SearchParameters createSearchParameters(String categoryId,
                                                    String locationIdCsv,
                                                    List<String> locationIds,
                                                    Boolean requireImages,
                                                    SearchOrigin searchOrigin,
                                                    String maxDistance,
                                                    String keyword,
                                                    String sortType,
                                                    Boolean allowSearchRedirect,
                                                    Boolean redirectedSearch,
                                                    HashMap<String, String> attributes,
                                                    HashMap<String, String> extraParams,
                                                    String priceType,
                                                    Integer minPrice,
                                                    Integer maxPrice,
                                                    String adType,
                                                    String userId) {
        categoryId = processCategoryIdAndFixFreeCategory(categoryId);
        searchOrigin = (searchOrigin != null) ? searchOrigin : SEARCH_ORIGIN_DEFAULT;
        // Builder.initDefaultValues already sets requireImages to false, so this default only
        // matters for a direct caller passing null.
        requireImages = (requireImages != null) ? requireImages : false;
        allowSearchRedirect = (allowSearchRedirect != null) ? allowSearchRedirect : ALLOW_SEARCH_REDIRECT_DEFAULT;
        redirectedSearch = (redirectedSearch != null) ? redirectedSearch : SEARCH_REDIRECTED_DEFAULT;
        attributes = (attributes != null) ? attributes : new HashMap<>();
        extraParams = (extraParams != null) ? extraParams : new HashMap<>();

        // Passing null as the existing histogram makes createSearchHistogramParameters start from
        // the root/default location.
        SearchHistogramParameters searchHistogramParameters = createSearchHistogramParameters(null, extraParams, requireImages, maxDistance, keyword, locationIdCsv, locationIds, priceType, minPrice, maxPrice, adType);
        HashMap<String, String> requestMap = mapSearchParams(searchHistogramParameters, attributes, extraParams, categoryId, sortType, userId, searchOrigin);

        return new SearchParameters(searchHistogramParameters,
                                    categoryId,
                                    sortType,
                                    userId,
                                    allowSearchRedirect,
                                    redirectedSearch,
                                    searchOrigin,
                                    attributes,
                                    extraParams,
                                    requestMap);
    }

    /**
     * Turns "key=value" tokens into a map, encoding keys or values that hold characters outside
     * the allowed set, then drops keys the search does not carry over.
     */
    private HashMap<String, String> getQueryParamsAsHashMap(String[] searchQueryTokens) {
        HashMap<String, String> queries = new HashMap<>();

        for (String searchQueryToken : searchQueryTokens) {
            // Only the text between the first and second '=' is kept as value; e.g. "a=b=c" gives
            // a → "b", and "flag" gives flag → "".
            String[] queryParam = searchQueryToken.split("=");
            String queryParamName = queryParam[0];
            String queryParamValue = "";
            if (queryParam.length >= 2) {
                queryParamValue = queryParam[1];
            }

            // Encoding uses URLEncoder, so "a b" becomes "a+b"; the caller decodes values again,
            // which restores "a b".
            if (containsInvalidURLKeyValueCharacters(queryParamName)) {
                queryParamName = URLEncoder.encode(queryParamName);
            }

            if (containsInvalidURLKeyValueCharacters(queryParamValue)) {
                queryParamValue = URLEncoder.encode(queryParamValue);
            }

            queries.put(queryParamName, queryParamValue);
        }

        // Paging, size, ad status, top-ad and "_in" keys are dropped so a parsed URL doesn't pin
        // the new search to those values; a later duplicate key in the query overwrites an earlier
        // one.
        queries.remove("_in");
        queries.remove("ad-status");
        queries.remove("page");
        queries.remove("size");
        queries.remove("includeTopAds");
        return queries;
    }

    /**
     * True if any single character outside the allowed set appears anywhere in the text; the empty
     * string returns false.
     */
    private boolean containsInvalidURLKeyValueCharacters(String keyOrValue) {
        return INVALID_URL_KEY_VALUE_CHARS_DEFAULT.matcher(keyOrValue).find();
    }

    /**
     * Splits a flat parameter map into typed fields (matched without regard to case), attr[...]
     * attributes and leftover extra params, then builds the search with the default redirect flags
     * and no user id.
     */
    private SearchParameters extractAndRemoveSpecialDataAndCreate(Map<String, String> params, SearchOrigin searchOrigin) {
        final SearchHistogramParameters.Builder searchHistogramParamsBuilder = new SearchHistogramParameters.Builder(mLocationRepository.getRootLocationId(), mLocationRepository.getDefaultLocation(), mAppConfig.sendEmptyRootIds());
        // The category stays root unless a categoryId key is present.
        String categoryId = mCategoryRepository.getRootCategoryId();
        String sortType = SORT_TYPE_DEFAULT;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (key.equalsIgnoreCase("categoryId")) {
                categoryId = entry.getValue();
                categoryId = processCategoryIdAndFixFreeCategory(categoryId);
            } else if (key.equalsIgnoreCase("locationId")) {
                // Location ids here keep every comma-separated id, unlike the Builder paths, which
                // keep only the first.
                List<String> locationIds = convertLocationParam(entry.getValue());
                searchHistogramParamsBuilder.setLocationIds(locationIds);
                searchHistogramParamsBuilder.setLocationNames(getLocationNames(locationIds));
            } else if (key.equalsIgnoreCase("sortType")) {
                sortType = entry.getValue();
            } else if (key.equalsIgnoreCase("adType")) {
                searchHistogramParamsBuilder.setAdType(entry.getValue());
            } else if (key.equalsIgnoreCase("priceType")) {
                searchHistogramParamsBuilder.setPriceType(entry.getValue());
            } else if (key.equalsIgnoreCase("distance")) {
                searchHistogramParamsBuilder.setMaxDistance(entry.getValue());
            } else if (key.equalsIgnoreCase("q")) {
                searchHistogramParamsBuilder.setQuery(entry.getValue());
            } else if (key.equalsIgnoreCase("pictureRequired")) {
                searchHistogramParamsBuilder.setRequireImages(Boolean.parseBoolean(entry.getValue()));
            } else if (key.equalsIgnoreCase("minPrice")) {
                // A price that does not parse is replaced by the value chosen in parseInt.
                searchHistogramParamsBuilder.setMinPrice(parseInt(entry.getValue()));
            } else if (key.equalsIgnoreCase("maxPrice")) {
                searchHistogramParamsBuilder.setMaxPrice(parseInt(entry.getValue()));
            }
        }
        // Must run after the loop above: it removes every reserved key, so the second loop sees
        // only attributes and extras.
        clearHttpParamsKeys(params);
        HashMap<String, String> attributes = new HashMap<>();
        HashMap<String, String> extraParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            // e.g. "attr[color]" with value "red" becomes attribute color → "red"; replaceAll
            // strips every "attr[" and "]" in the key, not just the outer ones.
            if (key.startsWith("attr[") && key.endsWith("]")) {
                key = key.replaceAll("attr\\[", "");
                key = key.replaceAll("]", "");
                attributes.put(key, entry.getValue());
            } else {
                // Anything unrecognised, such as latitude and longitude, is kept as an extra param
                // and sent back as-is by mapSearchParams.
                extraParams.put(entry.getKey(), entry.getValue());
            }
        }
        SearchHistogramParameters searchHistogramParameters = searchHistogramParamsBuilder.build();
        // The user id is null here, so no userIds key is sent for a URL-based search.
        HashMap<String, String> requestMap = mapSearchParams(searchHistogramParameters, attributes, extraParams, categoryId, sortType, null, searchOrigin);
        return new SearchParameters(searchHistogramParameters,
                                    categoryId,
                                    sortType,
                                    null,
                                    ALLOW_SEARCH_REDIRECT_DEFAULT,
                                    SEARCH_REDIRECTED_DEFAULT,
                                    searchOrigin,
                                    attributes,
                                    extraParams,
                                    requestMap);
    }

    /**
     * Removes the reserved keys from the map it is given, including case variants such as
     * "CATEGORYID", so they can't reach the request map twice.
     */
    private static void clearHttpParamsKeys(Map<String, String> params) {
        params.remove("categoryId");
        params.remove("locationId");
        params.remove("sortType");
        params.remove("adType");
        params.remove("priceType");
        params.remove("distance");
        params.remove("q");
        params.remove("pictureRequired");
        params.remove("minPrice");
        params.remove("maxPrice");
        // The lowercase list must match the keys handled by equalsIgnoreCase in both extraction
        // loops; a key added there but not here would stay in attributes or extras.
        List<String> reservedKeys = Arrays.asList("categoryid", "locationid", "sorttype", "adtype", "pricetype", "distance", "q", "picturerequired", "minprice", "maxprice");
        Iterator<String> keys = params.keySet().iterator();
        while (keys.hasNext()) {
            // Locale.ROOT keeps lowercasing independent of the device locale, so the comparison
            // works the same on every device.
            if (reservedKeys.contains(keys.next().toLowerCase(Locale.ROOT))) {
                keys.remove();
            }
        }
    }

    /**
     * Splits on commas without trimming, e.g. "12,34" gives ["12", "34"] and "12, 34" gives ["12",
     * " 34"]; the result is a mutable ArrayList.
     */
    private List<String> convertLocationParam(String locationParam) {
        String[] tokens = locationParam.split(",");
        return new ArrayList<>(Arrays.asList(tokens));
    }

    /**
     * Delegates to ParseUtils.toInt with -1 as the default.
     */
    private static int parseInt(String value) {
        return ParseUtils.toInt(value, -1);
    }

    /**
     * Keeps only the first id of the list, then stores ids and their names on the builder; an
     * empty list is stored unchanged.
     */
    private void setLocationIds(SearchHistogramParameters.Builder searchHistogramParamsBuilder, List<String> locationIds, Map<String, String> extraParams) {
        // e.g. ["12", "34"] becomes ["12"]; the resulting list has a fixed size.
        if (locationIds.size() > 0) {
            locationIds = Arrays.asList(new String[]{locationIds.get(0)});
        }

        searchHistogramParamsBuilder.setLocationIds(locationIds);
        searchHistogramParamsBuilder.setLocationNames(getLocationNames(locationIds));
    }

    /**
     * Same first-id rule as setLocationIds, applied after DeviceUtils.csvToList splits the text;
     * e.g. "12,34" stores only "12".
     */
    private void setLocationIdsFromCsv(SearchHistogramParameters.Builder builder, String locationIdCsv, Map<String, String> extraParams) {
        List<String> locationIds = DeviceUtils.csvToList(locationIdCsv);
        if (locationIds.size() > 0) {
            locationIds = Arrays.asList(new String[]{locationIds.get(0)});
        }

        builder.setLocationIds(locationIds);
        builder.setLocationNames(getLocationNames(locationIds));
    }

    /**
     * Looks each id up through the location manager and skips ids it can't find, so the names list
     * may be shorter than the id list and not aligned with it by index; null input gives an empty
     * list.
     */
    private List<String> getLocationNames(List<String> locations) {
        List<String> locationNames = new ArrayList<>();
        if (locations != null) {
            for (String currentLocationId : locations) {
                Location location = (Location) mLocationRepository.getLocationById(currentLocationId);
                if (location != null) {
                    locationNames.add(location.getName());
                }
            }
        }

        return locationNames;
    }

    /**
     * Flattens a search into the request map; later steps overwrite earlier ones, so extras
     * override histogram and category keys, while sortType, userIds, distance and origin are
     * settled after the extras.
     */
    private HashMap<String, String> mapSearchParams(SearchHistogramParameters searchHistogramParameters,
                                                    HashMap<String, String> attributes,
                                                    HashMap<String, String> extraParams,
                                                    String categoryId,
                                                    String sortType,
                                                    String userId,
                                                    SearchOrigin searchOrigin) {

        // The histogram's own map is the base, and holds keys such as locationId and distance that
        // are adjusted below.
        Map<String, String> requestMap = searchHistogramParameters.toRequestMap(mLocationRepository);

        // With both coordinates present the search is by coordinates: locationId is sent empty and
        // the histogram's distance is put back.
        if (hasLatLng(extraParams)) {
            requestMap.put("locationId", "");
            if (!TextUtils.isEmpty(searchHistogramParameters.getMaxDistance())) {
                requestMap.put("distance", searchHistogramParameters.getMaxDistance());
            }
        }

        // With sendEmptyRootIds on, a root category is sent as an empty categoryId; a null
        // category is also sent empty.
        if ((categoryId != null) && categoryId.equals(mCategoryRepository.getRootCategoryId()) && mAppConfig.sendEmptyRootIds()) {
            requestMap.put("categoryId", "");
        } else {
            requestMap.put("categoryId", (categoryId == null) ? "" : categoryId);
        }

        // Category "55555" forces adType OFFERED and priceType FREE, overwriting any values from
        // the histogram.
        if ((categoryId != null) && categoryId.equals("55555")) {
            requestMap.put("adType", "OFFERED");
            requestMap.put("priceType", "FREE");
        }

        // Each attribute is sent under "attr[name]", e.g. color → red becomes attr[color] = red;
        // null values become "".
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            requestMap.put(String.format("attr[%s]", new Object[]{attribute.getKey()}), (attribute.getValue() == null) ? "" : attribute.getValue());
        }

        // Extras go in as they are, so an extra named like a histogram key replaces that key's
        // value.
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            requestMap.put(entry.getKey(), (entry.getValue() == null) ? "" : entry.getValue());
        }

        // Placed after the extras, so a non-empty sort type wins over a "sortType" extra.
        if (!TextUtils.isEmpty(sortType)) {
            requestMap.put("sortType", sortType);
        }

        // The user id is sent under the plural key "userIds".
        if (!TextUtils.isEmpty(userId)) {
            requestMap.put("userIds", userId);
        }

        // Without coordinates, distance is dropped when no locationId was sent or it is the root
        // id, unless config allows distance for the root location.
        if (requestMap.containsKey("distance") && !hasLatLng(extraParams)) {
            String locationId = requestMap.get("locationId");
            if ((locationId == null || locationId.equals(mLocationRepository.getRootLocationId())) && !AppConfig.getInstance().allowDistanceForRootLocation()) {
                requestMap.remove("distance");
            }
        }

        // The origin is added last, so an extra with the same key is replaced.
        if (searchOrigin != null) {
            requestMap.put("extension['origin']", searchOrigin.toString());
        }

        // Reuses the map when toRequestMap already returned a HashMap, otherwise copies it into
        // one.
        return requestMap instanceof HashMap ? (HashMap<String, String>) requestMap : new HashMap<>(requestMap);
    }

    /**
     * Returns the root category for null, and also for "55555" when the free-category config flag
     * is off; otherwise returns the id unchanged.
     */
    private String processCategoryIdAndFixFreeCategory(String categoryId) {
        if (!mAppConfig.isFreeCategoryEnabled() && categoryId != null && categoryId.equals("55555")) {
            // the free category is disabled, so a search in it falls back to the root category
            new StateUtils().setSearchCategoryId(mCategoryRepository.getRootCategoryId());
            return mCategoryRepository.getRootCategoryId();
        } else {
            // The fallback to root keeps every search path from carrying a null category.
            return categoryId != null ? categoryId : mCategoryRepository.getRootCategoryId();
        }
    }

    /**
     * Both keys must be present; their values are not checked, so empty coordinates still count.
     */
    private boolean hasLatLng(Map<String, String> extraParams) {
        return extraParams.containsKey("latitude")
                && extraParams.containsKey("longitude");
    }

    /**
     * Keeps only attributes with a real selection: null, empty and the localized "none selected"
     * text are skipped; a null list gives an empty map.
     */
    private HashMap<String, String> getAttributesFromAttributeDataList(List<AttributeData> attributeDataList) {
        HashMap<String, String> attributes = new HashMap<>();
        if (attributeDataList != null) {
            // The placeholder text comes from resources, so the comparison follows the app's
            // current language.
            final String noneSelected = mAppInstance.getString(R.string.NoneSelected);
            for (AttributeData attr : attributeDataList) {
                if ((attr.getSelectedOption() != null) && (attr.getSelectedOption().length() > 0)
                        && !attr.getSelectedOption().equals(noneSelected)) {
                    attributes.put(attr.getName(), attr.getSelectedOption());
                }
            }
        }

        return attributes;
    }

    /**
     * Collects optional overrides and hands them to the singleton factory on build(); with no base
     * search it builds a fresh one, with a base search it copies that search and applies only the
     * fields that were set.
     */
    public static class Builder {

        /**
         * Fields left null mean "not set": the copy path keeps the base search's value and the
         * fresh path uses the factory's defaults.
         */
        private String mCategoryId;

        private String mLocationIdCsv;

        private List<String> mLocationIds;

        private Boolean mRequireImages;

        private SearchOrigin mSearchOrigin;

        private String mMaxDistance;

        private String mKeyword;

        private String mSortType;

        private String mUserId;

        private Boolean mAllowSearchRedirect;

        private Boolean mRedirectedSearch;

        private HashMap<String, String> mAttributes;

        private HashMap<String, String> mExtraParams;

        private String mPriceType;

        private Integer mMinPrice;

        private Integer mMaxPrice;

        private String mAdType;

        /**
         * Base search to copy; when non-null, build() takes the copy path and addExtraParam and
         * the attribute methods may adopt its maps.
         */
        private SearchParameters mSearchParameters;

        /**
         * Only read on the copy path, where it drops latitude and longitude from the merged
         * extras.
         */
        private boolean mClearLatLong;

        /**
         * Starts with images not required, default redirect flags, default origin and default
         * sort.
         */
        public Builder() {
            initDefaultValues();
        }

        /**
         * Installs a new shared factory as a side effect, so every later build anywhere in the
         * process uses these collaborators.
         */
        public Builder(AppContext appInstance, AppConfig appConfig, CategoryManager categoryManager, LocationManager locationManager) {
            SearchParametersFactory.setInstance(new SearchParametersFactory(appInstance, appConfig, categoryManager, locationManager));
            initDefaultValues();
        }

        /**
         * Copies only the redirect flag, origin, sort type and image flag into fields; everything
         * else stays null and so falls back to the base search when built.
         */
        public Builder(SearchParameters params) {
            this();
            mSearchParameters = params;
            setAllowSearchRedirect(mSearchParameters.isAllowSearchRedirect());
            setSearchOrigin(params.getSearchOrigin());
            setSortType(params.getSortType());
            setRequireImages(params.isRequireImages());
        }

        /**
         * Sets the defaults through the setters, so the non-null fields used by both create paths
         * are filled from the start.
         */
        private void initDefaultValues() {
            setRequireImages(false);
            setAllowSearchRedirect(ALLOW_SEARCH_REDIRECT_DEFAULT);
            setRedirectedSearch(SEARCH_REDIRECTED_DEFAULT);
            setSearchOrigin(SEARCH_ORIGIN_DEFAULT);
            setSortType(SORT_TYPE_DEFAULT);
        }

        public Builder setCategoryId(String categoryId) {
            mCategoryId = categoryId;
            return this;
        }

        /**
         * Picking a location by id clears coordinates already in this builder's extras;
         * coordinates held by a base search are left to clearLatLong.
         */
        public Builder setLocationIdCsv(String locationId) {
            mLocationIdCsv = locationId;
            if (mLocationIdCsv != null) {
                removeLatLng();
            }
            return this;
        }

        /**
         * Same coordinate clearing as setLocationIdCsv; if both are set, the CSV is the one used.
         */
        public Builder setLocationIds(List<String> locationIds) {
            mLocationIds = locationIds;
            if (mLocationIds != null) {
                removeLatLng();
            }
            return this;
        }

        /**
         * Needed when changing the location of a copied search whose extras still hold
         * coordinates, otherwise mapSearchParams would keep sending an empty locationId.
         */
        public Builder clearLatLong(){
            mClearLatLong = true;
            return this;
        }

        /**
         * Does nothing until extras exist in this builder.
         */
        private void removeLatLng() {
            if (mExtraParams != null) {
                mExtraParams.remove("latitude");
                mExtraParams.remove("longitude");
            }
        }

        public Builder setRequireImages(boolean requireImages) {
            mRequireImages = requireImages;
            return this;
        }

        public Builder setMaxDistance(String maxDistance) {
            mMaxDistance = maxDistance;
            return this;
        }

        public Builder setKeyword(String keyword) {
            mKeyword = keyword;
            return this;
        }

        public Builder setSortType(String sortType) {
            mSortType = sortType;
            return this;
        }

        public Builder setUserId(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder setAllowSearchRedirect(boolean allowSearchRedirect) {
            mAllowSearchRedirect = allowSearchRedirect;
            return this;
        }

        public Builder setRedirectedSearch(boolean redirectedSearch) {
            mRedirectedSearch = redirectedSearch;
            return this;
        }

        /**
         * Stores the caller's map itself; build() later removes reserved keys such as categoryId
         * or sortType from it.
         */
        public Builder setAttributes(HashMap<String, String> attributes) {
            mAttributes = attributes;
            return this;
        }

        /**
         * Converts selections through the singleton, dropping empty and "none selected" options.
         */
        public Builder setAttributes(List<AttributeData> attributeDataList) {
            mAttributes = getInstance().getAttributesFromAttributeDataList(attributeDataList);
            return this;
        }

        /**
         * An empty map, unlike null, replaces the base search's attributes instead of falling back
         * to them.
         */
        public Builder clearAttributes() {
            mAttributes = new HashMap<>();
            return this;
        }

        /**
         * Replaces all extras; a base search's extras are then ignored.
         */
        public Builder setExtraParams(HashMap<String, String> extraParams) {
            mExtraParams = extraParams;
            return this;
        }

        /**
         * On first use it adopts the base search's non-empty extras so one added param keeps the
         * others; otherwise it starts an empty map.
         */
        public Builder addExtraParam(String field, String value) {
            if (mExtraParams == null) {
                if (mSearchParameters != null && !mSearchParameters.getExtraParams().isEmpty()) {
                    mExtraParams = mSearchParameters.getExtraParams();
                } else {
                    mExtraParams = new HashMap<>();
                }
            }

            mExtraParams.put(field, value);
            return this;
        }

        /**
         * Same adoption rule as addExtraParam, applied to attributes.
         */
        public Builder addAttribute(String field, String value) {
            if (mAttributes == null) {
                if (mSearchParameters != null && !mSearchParameters.getAttributes().isEmpty()) {
                    mAttributes = mSearchParameters.getAttributes();
                } else {
                    mAttributes = new HashMap<>();
                }
            }

            mAttributes.put(field, value);
            return this;
        }

        /**
         * Null input changes nothing; otherwise adopts the base attributes like addAttribute
         * before updating.
         */
        public Builder updateAttribute(AttributeData attributeData) {
            if (attributeData == null) {
                return this;
            }

            if (mAttributes == null) {
                if (mSearchParameters != null && !mSearchParameters.getAttributes().isEmpty()) {
                    mAttributes = mSearchParameters.getAttributes();
                } else {
                    mAttributes = new HashMap<>();
                }
            }

            // An empty selection removes the attribute, so clearing a filter in the UI drops it
            // from the search.
            if (TextUtils.isEmpty(attributeData.getSelectedOption())) {
                mAttributes.remove(attributeData.getName());
            } else {
                // update attribute name and value from AttributeData object
                mAttributes.put(attributeData.getName(), attributeData.getSelectedOption());
            }

            return this;
        }

        public Builder setPriceType(String priceType) {
            mPriceType = priceType;
            return this;
        }

        /**
         * The int is boxed so that null can mean "not set" and a copied or default price stays in
         * place.
         */
        public Builder setMinPrice(int minPrice) {
            mMinPrice = minPrice;
            return this;
        }

        public Builder setMaxPrice(int maxPrice) {
            mMaxPrice = maxPrice;
            return this;
        }

        public Builder setAdType(String adType) {
            mAdType = adType;

            return this;
        }

        public Builder setSearchOrigin(SearchOrigin searchOrigin) {
            mSearchOrigin = searchOrigin;
            return this;
        }

        /**
         * Always routes through the current singleton, so a factory installed earlier by the
         * four-argument constructor or setInstance is the one used.
         */
        public SearchParameters build() {
            SearchParametersFactory factory = getInstance();
            // Must run before the create call so reserved keys found in attributes override the
            // builder's fields; e.g. attributes {sortType: PRICE_ASCENDING, color: red} set the
            // sort type and leave only color.
            extractAndRemoveSpecialData(factory);

            // A base search chooses the copy path with the clearLatLong flag; otherwise the fresh
            // path applies defaults.
            if (mSearchParameters != null) {
                return factory.createSearchParameters(mSearchParameters,
                                                      mCategoryId,
                                                      mLocationIdCsv,
                                                      mLocationIds,
                                                      mRequireImages,
                                                      mSearchOrigin,
                                                      mMaxDistance,
                                                      mKeyword,
                                                      mSortType,
                                                      mAllowSearchRedirect,
                                                      mRedirectedSearch,
                                                      mAttributes,
                                                      mExtraParams,
                                                      mPriceType,
                                                      mMinPrice,
                                                      mMaxPrice,
                                                      mAdType,
                                                      mUserId,
                                                      mClearLatLong);
            } else {
                return factory.createSearchParameters(mCategoryId,
                                                      mLocationIdCsv,
                                                      mLocationIds,
                                                      mRequireImages,
                                                      mSearchOrigin,
                                                      mMaxDistance,
                                                      mKeyword,
                                                      mSortType,
                                                      mAllowSearchRedirect,
                                                      mRedirectedSearch,
                                                      mAttributes,
                                                      mExtraParams,
                                                      mPriceType,
                                                      mMinPrice,
                                                      mMaxPrice,
                                                      mAdType,
                                                      mUserId);
            }
        }

        /**
         * Moves reserved keys out of the attribute map into typed fields, matching names without
         * regard to case; a locationId value keeps all its comma-separated ids until
         * createSearchHistogramParameters keeps the first.
         */
        private void extractAndRemoveSpecialData(SearchParametersFactory factory) {
            if (mAttributes != null && !mAttributes.isEmpty()) {
                for (Map.Entry<String, String> attribute : mAttributes.entrySet()) {
                    String key = attribute.getKey();
                    if (key.equalsIgnoreCase("categoryId")) {
                        mCategoryId = attribute.getValue();
                        mCategoryId = factory.processCategoryIdAndFixFreeCategory(mCategoryId);
                    } else if (key.equalsIgnoreCase("locationId")) {
                        mLocationIds = factory.convertLocationParam(attribute.getValue());
                    } else if (key.equalsIgnoreCase("sortType")) {
                        mSortType = attribute.getValue();
                    } else if (key.equalsIgnoreCase("adType")) {
                        mAdType = attribute.getValue();
                    } else if (key.equalsIgnoreCase("priceType")) {
                        mPriceType = attribute.getValue();
                    } else if (key.equalsIgnoreCase("distance")) {
                        mMaxDistance = attribute.getValue();
                    } else if (key.equalsIgnoreCase("q")) {
                        mKeyword = attribute.getValue();
                    } else if (key.equalsIgnoreCase("pictureRequired")) {
                        mRequireImages = Boolean.parseBoolean(attribute.getValue());
                    } else if (key.equalsIgnoreCase("minPrice")) {
                        mMinPrice = parseInt(attribute.getValue());
                    } else if (key.equalsIgnoreCase("maxPrice")) {
                        mMaxPrice = parseInt(attribute.getValue());
                    }
                }

                // Removal happens after the loop so the map isn't changed while it is being
                // iterated.
                clearHttpParamsKeys(mAttributes);
            }
        }
    }
}
