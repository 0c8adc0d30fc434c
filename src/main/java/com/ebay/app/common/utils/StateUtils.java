/*
 * Stores app state and settings in Android SharedPreferences and exposes them as typed getters and
 * setters. Most accessors call private put/get helpers that open the main preferences file on
 * every call and write with apply; a null string removes its key. Structured values are stored as
 * Gson JSON strings and decoded on read, with a default used when the key is absent: location
 * objects, the recent-locations list and the saved-search thumbnail map. Search keywords live in a
 * separate file as one comma-separated string, trimmed by a one-shot change listener, and login
 * data lives in a third file. The class has no instance fields, so every instance reads and writes
 * the same stored data.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ebay.app.common.analytics.ExceptionReporter;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.userAccount.EcgOauthResponseSaveException;
import com.ebay.app.userAccount.models.OauthAuthentication;
import com.ebay.core.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateUtils {
    /**
     * Tag passed to Logger.d when stored JSON for the recent-locations list or the thumbnail map
     * fails to parse.
     */
    private static final String logTag = Logger.tag(StateUtils.class);

    public enum LibertyTestVariation {
        a,
        b,
        c,
        d,
        e,
        f,
        g,
        h,
        i,
        j,
        k,
        z,
        za,
        zb,
        zc,
        zd,
        ze,
        zf,
        zg,
        zh,
        zi,
        zj,
        zk
    }


    /**
     * setLibertyConfigSource stores the constant's name, so renaming a constant leaves values
     * saved earlier unmatched. getLibertyConfigSource returns the raw string, not the enum.
     */
    public enum LibertyConfigSource {
        Production,
        Local_Default
    }

    /**
     * Name of the main preferences file used by nearly every accessor here. Search keywords go to
     * "EbaySearchKeywordsPrefs" and login data to "LoginData", so those values are kept apart from
     * this file.
     */
    protected static final String EBAY_PREFS_NAME = "EbayPrefs";

    /**
     * Each constant is the key a value is saved under. Changing a string value makes the app stop
     * seeing data saved under the old key.
     */
    private static final String PREFS_BROWSE_CATEGORY_ID = "browseCategoryId";
    private static final String PREFS_SEARCH_CATEGORY_ID = "searchCategoryId";
    private static final String PREFS_SEARCH_LOCATION_ID = "searchLocationId";
    private static final String PREFS_HOME_SEARCH_LOCATION_ID = "homeSearchLocationId";
    private static final String PREFS_OBJECT_LOCATION = "searchLocation";
    private static final String PREFS_OBJECT_HOME_PAGE_LOCATION = "homeSearchLocation";

    private static final String PREFS_SEARCH_DISTANCE = "searchDistance";
    private static final String PREFS_POST_AD_CATEGORY_ID = "postAdCategoryId";
    private static final String PREFS_POST_AD_LOCATION_ID= "postAdLocationId";
    private static final String PREFS_USE_PHONE_CONTACT = "usePhoneContact";
    private static final String PREFS_USE_EMAIL_CONTACT = "useEmailContact";
    private static final String PREFS_USE_SHARE_FEATURE = "shareFeature";
    private static final String PREFS_USE_ALGOLIA_PROD_INDEX = "enableAlgoliaProdIndex";
    private static final String PREFS_USE_NAV_BAR = "useNavBar";
    private static final String PREFS_USE_NOTIFICATION_CENTER = "enableNotificationCenter";
    private static final String PREFS_NAV_BAR_TUTORIAL_SHOWN = "navBarTutorialShown";
    private static final String PREFS_NOTIFICATION_TOOLTIP_SHOWN = "notificationTooltipShown";
    private static final String PREFS_USE_MAP_SEARCH = "useMapSearch";
    private static final String PREFS_USE_GPS_LOCATION_ON_HOME_FEED = "useGpsLocationOnHomeFeed";
    private static final String PREFS_ADMOB_DFP_DEBUG = "adMobDfpDebug";
    private static final String PREFS_DFP_ENV_QA = "dfpEnvQa";
    private static final String PREFS_ADSENSE_DEBUG = "adSenseDebug";
    private static final String PREFS_GOOGLE_PLAY_CHECK = "googlePlayCheck";
    private static final String PREFS_LOG_API_CHECK_DO_NOT_REMOVE = "logApiCheck";
    private static final String PREFS_SHOW_ANALYTICS_OVERLAY = "showAnalyticsOverlay";
    private static final String PREFS_SMAATO_DISABLED = "disableSmaato";
    private static final String PREFS_DISABLE_PARTNERSHIP = "disablePartnership";
    private static final String PREFS_DISABLE_LIBERTY = "disableLiberty";
    private static final String PREFS_SMAATO_TEST_ADS = "smaatoTestAds";
    private static final String PREFS_SRP_AD_LIST_DEBUG = "srpAdListDebug";
    private static final String PREFS_REPORT_WIFI_CONNECTED = "reportWifiConnected";
    private static final String PREFS_RECENT_SEARCH_URL = "recentSearchUrl";
    private static final String PREFS_DISABLE_ADSENSE = "disableAdSense";
    private static final String PREFS_DISABLE_AFSH = "disableAfsh";
    private static final String PREFS_DISABLE_DFP = "disableDfp";
    private static final String PREFS_DISABLE_LEAK_CANARY = "disableLeakCanary";
    private static final String PREFS_DISABLE_PREBID = "disablePrebid";
    private static final String PREFS_DEVICE_YEAR_CLASS = "deviceYearClass";
    private static final String PREFS_LIBERTY_TEST_MODE = "libertyTestMode";
    private static final String PREFS_LIBERTY_CONFIG_SOURCE = "libertyConfigurationSource";
    private static final String PREFS_LIBERTY_FORCE_BACKFILL = "libertyForceBackfill";

    /**
     * saveRecentAdSenseQuery writes these three keys together in one edit; only the changed flag
     * has a reader in this class.
     */
    private static final String PREFS_RECENT_AD_SENSE_QUERY_STR = "RecentAdSenseQueryString";
    private static final String PREFS_RECENT_AD_SENSE_QUERY_TIME_STAMP = "RecentAdSenseQueryTimeStamp";
    private static final String PREFS_RECENT_AD_SENSE_QUERY_CHANGED = "RecentAdSenseQueryChanged";

    private static final String PREFS_MAP_ZOOM_GEOHASH_OPTION = "mapZoomGeohashOption";
    private static final String PREFS_UNIVERSAL_LOCATION_USE_FULL_ADDRESS = "universalLocationUseFullAddress";
    private static final String PREFS_MESSAGE_BOX_PROFILE_TOOLTIP_DISMISSED = "isMessageBoxProfileTooltipDismissed";

    private static final String PREFS_X_PROMO_CLICKED_THROUGH = "XPromoDialogClickedThrough";
    private static final String PREFS_X_PROMO_NEXT_TIME_STAMP = "XPromoDialogNextDisplayTimestamp";

    private static final String PREFS_SAVED_STATUS_BAR_HEIGHT = "savedStatusBarHeight";

    private static final String PREFS_USER_SEGMENT = "userSegment";
    private static final String PREFS_RECENT_LOCATIONS = "recentLocations";

    private static final String PREFS_SAVED_SEARCH_THUMBNAILS = "savedSearchThumbnails";
    /**
     * Cap on the entries addRecentLocation keeps. That method adds at most one entry per call, so
     * dropping a single surplus item holds the list at this size.
     */
    private static final int MAX_RECENT_LOCATIONS = 5;

    /**
     * A root category id is not saved, and the previously stored id stays in place. A null id is
     * not equal to the root id, so it reaches putStringPref and removes the key;
     * getBrowseCategoryId then returns null.
     */
    public void setBrowseCategoryId(String categoryId) {
        if(!CategoryManager.getRootCategoryId().equals(categoryId)) {
            putStringPref(PREFS_BROWSE_CATEGORY_ID, categoryId);
        }
    }

    /**
     * No setter for this key exists in this class; it reads false until something writes it.
     */
    public boolean isLibertyTestMode() {
        return getBooleanPref(PREFS_LIBERTY_TEST_MODE, false);
    }

    /**
     * The source must be non-null because its toString is called. It is saved as the constant's
     * name, e.g. "Local_Default".
     */
    public void setLibertyConfigSource(LibertyConfigSource source) {
        putStringPref(PREFS_LIBERTY_CONFIG_SOURCE, source.toString());
    }

    /**
     * Defaults to "Production" when nothing has been saved.
     */
    public String getLibertyConfigSource() {
        return getStringPref(PREFS_LIBERTY_CONFIG_SOURCE, LibertyConfigSource.Production.toString());
    }

    public void setLibertyForceBackfill(boolean forceBackfill) {
        putBooleanPref(PREFS_LIBERTY_FORCE_BACKFILL, forceBackfill);
    }

    public boolean isLibertyForceBackfill() {
        return getBooleanPref(PREFS_LIBERTY_FORCE_BACKFILL, false);
    }

    /**
     * Defaults to true, so phone contact stays on until it is turned off. resetUsePhoneContact
     * restores this default.
     */
    public boolean isUsePhoneContact() {
        return getBooleanPref(PREFS_USE_PHONE_CONTACT, true);
    }

    public void setUserSegment(String userSegment) {

        putStringPref(PREFS_USER_SEGMENT, userSegment);
    }

    /**
     * Returns an empty string rather than null when no segment is stored. A null passed to
     * setUserSegment removes the key, so it also reads back as empty.
     */
    public String getUserSegment() {
        return getStringPref(PREFS_USER_SEGMENT, "");
    }

    /**
     * Removes the key instead of writing false, so isUsePhoneContact falls back to its default of
     * true.
     */
    public void resetUsePhoneContact() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PREFS_USE_PHONE_CONTACT);
        editor.apply();
    }

    /**
     * Defaults to true when unset, like the phone flag.
     */
    public boolean isUseEmailContact() {
        return getBooleanPref(PREFS_USE_EMAIL_CONTACT, true);
    }

    /**
     * Null when no browse category has been stored.
     */
    public String getBrowseCategoryId() {
        return getStringPref(PREFS_BROWSE_CATEGORY_ID, null);
    }

    public void setSearchCategoryId(String categoryId) {
        putStringPref(PREFS_SEARCH_CATEGORY_ID, categoryId);
    }

    public String getSearchCategoryId() {
        return getStringPref(PREFS_SEARCH_CATEGORY_ID, null);
    }

    /**
     * Every id is saved comma-joined, but getSearchLocationIds returns only the first. When
     * AppConfig asks for location objects, the first id is looked up in LocationManager's id map
     * and that Location is saved as JSON, so the list must hold at least one id in that case. An
     * id missing from the map saves no object and leaves any earlier one in place.
     */
    public void setSearchLocationIds(List<String> locationIds) {
        putStringPref(PREFS_SEARCH_LOCATION_ID, TextUtils.join(",", locationIds));
        if (AppConfig.getInstance().shouldSaveSearchLocationObject()) {
            saveSearchLocation(LocationManager.getInstance().getLocationIdMap().get(locationIds.get(0)));
        }
    }

    private void saveSearchLocation(Location location) {
        if(location != null) {
            putObjectPref(PREFS_OBJECT_LOCATION, location);
        }
    }

    /**
     * Splits the stored comma-joined string and returns a list holding only its first id, or an
     * empty list when the split yields nothing. For example, stored "12,34" yields ["12"].
     */
    public List<String> getSearchLocationIds() {
        String str = getStringPref(PREFS_SEARCH_LOCATION_ID, null);
        final List<String> results = DeviceUtils.commaSeparatedToList(str);
        if (results.size() > 0) {
            // The result is a new ArrayList, so a caller changing it does not affect stored data.
            return new ArrayList<String>() {{add(results.get(0));}};
        }
        return new ArrayList<String>();
    }

    /**
     * Same scheme as setSearchLocationIds but under the home-search keys, so the two selections
     * are stored independently.
     */
    public void setHomeSearchLocationIds(List<String> locationIds) {
        putStringPref(PREFS_HOME_SEARCH_LOCATION_ID, TextUtils.join(",", locationIds));
        if (AppConfig.getInstance().shouldSaveSearchLocationObject()) {
            saveHomeSearchLocation(LocationManager.getInstance().getLocationIdMap().get(locationIds.get(0)));
        }
    }

    private void saveHomeSearchLocation(Location location) {
        if(location != null) {
            putObjectPref(PREFS_OBJECT_HOME_PAGE_LOCATION, location);
        }
    }

    /**
     * Mirrors getSearchLocationIds for the home-search key: only the first stored id comes back.
     */
    public List<String> getHomeSearchLocationIds() {
        String str = getStringPref(PREFS_HOME_SEARCH_LOCATION_ID, null);
        final List<String> results = DeviceUtils.commaSeparatedToList(str);
        if (results.size() > 0) {
            return new ArrayList<String>() {{add(results.get(0));}};
        }
        return new ArrayList<String>();
    }

    /**
     * Keeps a newest-first list. A matching entry moves to the front instead of being duplicated,
     * and the oldest entry is dropped past MAX_RECENT_LOCATIONS. With [A,B,C,D,E], adding a new F
     * gives [F,A,B,C,D], while adding C gives [C,A,B,D,E]. A null id list or null name makes the
     * call do nothing.
     */
    public void addRecentLocation(List<String> locationIds, String locationName) {
        if (locationIds == null || locationName == null) {
            return;
        }

        Pair<List<String>, String> location = new Pair<List<String>, String>(locationIds, locationName);
        List<Pair<List<String>, String>> recentLocations = getRecentLocations();

        // A match needs both the id list, compared element by element, and the name to be equal,
        // because Pair compares both parts. The same ids under another name count as a new entry.
        Integer idxFound = indexOfRecentLocation(location, recentLocations);
        if (idxFound != null) {
            // The cast to int selects remove(int index). Passing the Integer would call
            // remove(Object) and search for an element equal to the boxed index.
            recentLocations.remove((int) idxFound);
        }

        recentLocations.add(0, location);

        if (recentLocations.size() > MAX_RECENT_LOCATIONS) {
            recentLocations.remove(recentLocations.size() - 1);
        }

        // The whole list is rewritten as a single JSON string on each call.
        putListPref(PREFS_RECENT_LOCATIONS, recentLocations);
    }

    /**
     * Loads the whole stored map, changes it and saves it back. Each saved-search id maps to one
     * ad id, and a second put for the same id replaces the first.
     */
    public void putSavedSearchThumbnail(String savedSearchId, String adId) {
        Map<String, String> savedSearchThumbnails = getSavedSearchThumbnails();
        savedSearchThumbnails.put(savedSearchId, adId);
        putMapPref(PREFS_SAVED_SEARCH_THUMBNAILS, savedSearchThumbnails);
    }

    /**
     * Removing an id that is not present still rewrites the map, unchanged.
     */
    public void removeSavedSearchThumbnail(String savedSearchId) {
        Map<String, String> savedSearchThumbnails = getSavedSearchThumbnails();
        savedSearchThumbnails.remove(savedSearchId);
        putMapPref(PREFS_SAVED_SEARCH_THUMBNAILS, savedSearchThumbnails);
    }

    /**
     * Returns null when no thumbnail is stored for the id.
     */
    public String getSavedSearchThumbnail(String savedSearchId) {
        return getSavedSearchThumbnails().get(savedSearchId);
    }

    /**
     * When the key is missing or its JSON fails to parse, a fresh empty HashMap comes back, so
     * callers can add to it and save it.
     */
    private Map<String, String> getSavedSearchThumbnails() {
        return getMapPref(PREFS_SAVED_SEARCH_THUMBNAILS, new HashMap<>());
    }

    /**
     * Linear search using Pair.equals. It returns null instead of -1 when nothing matches, which
     * is why the caller tests for null.
     */
    private Integer indexOfRecentLocation(Pair<List<String>, String> target, List<Pair<List<String>, String>> collection) {
        for (int i = 0; i < collection.size(); ++i) {
            if (target.equals(collection.get(i))) {
                return i;
            }
        }
        return null;
    }

    /**
     * Entries come back newest first, in the order addRecentLocation builds. A new empty list is
     * returned when nothing is stored or the JSON is malformed.
     */
    public List<Pair<List<String>, String>> getRecentLocations() {
        return getListPref(PREFS_RECENT_LOCATIONS, new ArrayList<>());
    }

    /**
     * Takes the first id of the newest entry. It returns null for an empty history, a null first
     * entry or an entry with an empty id list; [(["7","8"], name)] gives "7".
     */
    public String getMostRecentLocationId() {
        List<Pair<List<String>, String>> recentLocations = getRecentLocations();
        if (!recentLocations.isEmpty()
                && recentLocations.get(0) != null
                && !recentLocations.get(0).first.isEmpty()) {
            return recentLocations.get(0).first.get(0);
        }
        return null;
    }

    /**
     * When AppConfig disables search distance, the value is not saved.
     */
    public void setSearchDistance(String searchDistance) {
        if (AppConfig.getInstance().isSearchDistanceEnabled()) {
            putStringPref(PREFS_SEARCH_DISTANCE, searchDistance);
        }
    }

    /**
     * With the feature disabled this returns "0", whatever was stored earlier. Otherwise an unset
     * value falls back to AppConfig's default distance.
     */
    public String getSearchDistance() {
        if (AppConfig.getInstance().isSearchDistanceEnabled()) {
            return getStringPref(PREFS_SEARCH_DISTANCE, AppConfig.getInstance().getDefaultSearchDistance());
        }
        return "0";
    }

    public void setPostAdCategoryId(String categoryId) {
        putStringPref(PREFS_POST_AD_CATEGORY_ID, categoryId);
    }

    public String getPostAdCategoryId() {
        return getStringPref(PREFS_POST_AD_CATEGORY_ID, null);
    }

    public void setPostAdLocationId(String locationId) {
        putStringPref(PREFS_POST_AD_LOCATION_ID, locationId);
    }

    public void setNavBarTutorialShown(boolean hasNavBarTutorialShown) {
        putBooleanPref(PREFS_NAV_BAR_TUTORIAL_SHOWN, hasNavBarTutorialShown);
    }

    public boolean isNavBarTutorialShown() {
        // Defaults to true, so when nothing is stored the tutorial counts as already shown.
        return getBooleanPref(PREFS_NAV_BAR_TUTORIAL_SHOWN, true);
    }

    public void setNotificationTooltipShown(boolean hasNotificationTooltipShown) {
        putBooleanPref(PREFS_NOTIFICATION_TOOLTIP_SHOWN, hasNotificationTooltipShown);
    }

    public boolean isNotificationTooltipShown() {
        // Also defaults to true when unset, so the tooltip counts as shown.
        return getBooleanPref(PREFS_NOTIFICATION_TOOLTIP_SHOWN, true);
    }

    public String getPostAdLocationId() {
        return getStringPref(PREFS_POST_AD_LOCATION_ID, null);
    }

    public void setShareFeature(boolean useShareFeature) {
        putBooleanPref(PREFS_USE_SHARE_FEATURE, useShareFeature);
    }

    public void setEnableAlgoliaProdIndex(boolean enableAlgoliaProdIndex) {
        putBooleanPref(PREFS_USE_ALGOLIA_PROD_INDEX, enableAlgoliaProdIndex);
    }

    /**
     * Defaults to false until set.
     */
    public boolean isShareFeature() {
        return getBooleanPref(PREFS_USE_SHARE_FEATURE, false);
    }

    public boolean isEnableAlgoliaProdIndex() {
        return getBooleanPref(PREFS_USE_ALGOLIA_PROD_INDEX, false);
    }

    public boolean isUseNavBar() {
        return getBooleanPref(PREFS_USE_NAV_BAR, false);
    }

    public void setUseNavBar(boolean useNavBar) {
        putBooleanPref(PREFS_USE_NAV_BAR, useNavBar);
    }

    public void setEnableNotificationCenter(boolean useNotificationCenter) {
        putBooleanPref(PREFS_USE_NOTIFICATION_CENTER, useNotificationCenter);
    }

    public boolean isEnableNotificationCenter() {
        return getBooleanPref(PREFS_USE_NOTIFICATION_CENTER, false);
    }

    public void setUseGpsLocationOnHomeFeed(boolean useGpsLocationOnHomeFeed) {
        putBooleanPref(PREFS_USE_GPS_LOCATION_ON_HOME_FEED, useGpsLocationOnHomeFeed);
    }

    public boolean isUseGpsLocationOnHomeFeed() {
        // Defaults to true when nothing is stored.
        return getBooleanPref(PREFS_USE_GPS_LOCATION_ON_HOME_FEED, true);
    }

    public void setAdMobDfpDebug(boolean adMobDfpDebug) {
        putBooleanPref(PREFS_ADMOB_DFP_DEBUG, adMobDfpDebug);
    }

    public boolean isAdMobDfpDebug() {
        return getBooleanPref(PREFS_ADMOB_DFP_DEBUG, false);
    }

    public void setDfpEnvQa(boolean dfpEnvQa) {
        putBooleanPref(PREFS_DFP_ENV_QA, dfpEnvQa);
    }

    public boolean isDfpEnvQa() {
        return getBooleanPref(PREFS_DFP_ENV_QA, false);
    }

    public void setAdSenseDebug(boolean adSenseDebug) {
        putBooleanPref(PREFS_ADSENSE_DEBUG, adSenseDebug);
    }

    public boolean isAdSenseDebug() {
        // When unset, the default follows AppEnvironment's isDebug(), so the flag is on whenever
        // that returns true.
        return getBooleanPref(PREFS_ADSENSE_DEBUG, AppEnvironment.getInstance().isDebug());
    }

    public void setUseMapSearch(boolean useMapSearch) {
        putBooleanPref(PREFS_USE_MAP_SEARCH, useMapSearch);
    }

    public boolean isUseMapSearch() {
        return getBooleanPref(PREFS_USE_MAP_SEARCH, false);
    }

    public void setGooglePlayCheck(boolean googlePlayCheck) {
        putBooleanPref(PREFS_GOOGLE_PLAY_CHECK, googlePlayCheck);
    }

    public boolean isGooglePlayCheck() {
        return getBooleanPref(PREFS_GOOGLE_PLAY_CHECK, false);
    }

    public void setLogApiCheck(boolean logApiCheck) {
        putBooleanPref(PREFS_LOG_API_CHECK_DO_NOT_REMOVE, logApiCheck);
    }

    public boolean isLogApiCheck() {
        // Like isAdSenseDebug, the unset default is AppEnvironment's isDebug() result.
        return getBooleanPref(PREFS_LOG_API_CHECK_DO_NOT_REMOVE, AppEnvironment.getInstance().isDebug());
    }

    public void setShowAnalyticsOverlay(boolean showAnalyticsOverlay) {
        putBooleanPref(PREFS_SHOW_ANALYTICS_OVERLAY, showAnalyticsOverlay);
    }

    public boolean isShowAnalyticsOverlay() {
        return getBooleanPref(PREFS_SHOW_ANALYTICS_OVERLAY, false);
    }

    public void setSmaatoTestAds(boolean isolatedAdModeOn) {
        putBooleanPref(PREFS_SMAATO_TEST_ADS, isolatedAdModeOn);
    }

    public boolean isSmaatoTestAds() {
        return getBooleanPref(PREFS_SMAATO_TEST_ADS, false);
    }

    public boolean isSrpAdListDebug() {
        // Unset default again comes from AppEnvironment's isDebug().
        return getBooleanPref(PREFS_SRP_AD_LIST_DEBUG, AppEnvironment.getInstance().isDebug());
    }

    public void setSrpAdListDebug(boolean srpAdListDebug) {
        putBooleanPref(PREFS_SRP_AD_LIST_DEBUG, srpAdListDebug);
    }

    public boolean isReportWifiConnected() {
        return getBooleanPref(PREFS_REPORT_WIFI_CONNECTED, false);
    }

    public void setReportWifiConnected(boolean reportWifiConnected) {
        putBooleanPref(PREFS_REPORT_WIFI_CONNECTED, reportWifiConnected);
    }

    public void setRecentSearchUrl(String recentSearchUrl) {
        putStringPref(PREFS_RECENT_SEARCH_URL, recentSearchUrl);
    }

    public String getRecentSearchUrl() {
        return getStringPref(PREFS_RECENT_SEARCH_URL, null);
    }

    public void setDisableAdSense(boolean disableAdSense) {
        putBooleanPref(PREFS_DISABLE_ADSENSE, disableAdSense);
    }

    public boolean isDisableAdSense() {
        return getBooleanPref(PREFS_DISABLE_ADSENSE, false);
    }

    public void setDisableAfsh(boolean disableAfsh) {
        putBooleanPref(PREFS_DISABLE_AFSH, disableAfsh);
    }

    public boolean isDisableAfsh() {
        return getBooleanPref(PREFS_DISABLE_AFSH, false);
    }

    public void setDisableDfp(boolean disableDfp) {
        putBooleanPref(PREFS_DISABLE_DFP, disableDfp);
    }

    public boolean isDisableDfp() {
        return getBooleanPref(PREFS_DISABLE_DFP, false);
    }

    public void setDisableLeakCanary(boolean disableLeakCanary) {
        putBooleanPref(PREFS_DISABLE_LEAK_CANARY, disableLeakCanary);
    }

    public boolean isDisableLeakCanary() {
        return getBooleanPref(PREFS_DISABLE_LEAK_CANARY, false);
    }

    public void setDisablePrebid(boolean disablePrebid) {
        putBooleanPref(PREFS_DISABLE_PREBID, disablePrebid);
    }

    public boolean isDisablePrebid() {
        return getBooleanPref(PREFS_DISABLE_PREBID, false);
    }

    public void setDisableSmaato(boolean disableSmaato) {
        putBooleanPref(PREFS_SMAATO_DISABLED, disableSmaato);
    }

    public boolean isDisableSmaato() {
        return getBooleanPref(PREFS_SMAATO_DISABLED, false);
    }

    public void setDisablePartnership(boolean disablePartnership) {
        putBooleanPref(PREFS_DISABLE_PARTNERSHIP, disablePartnership);
    }

    public boolean isDisablePartnership() {
        return getBooleanPref(PREFS_DISABLE_PARTNERSHIP, false);
    }

    public void setDisableLiberty(boolean disablePartnership) {
        putBooleanPref(PREFS_DISABLE_LIBERTY, disablePartnership);
    }

    public boolean isDisableLiberty() {
        return getBooleanPref(PREFS_DISABLE_LIBERTY, false);
    }

    /**
     * Opens the main file on each call and uses apply, which updates the in-memory values at once
     * and writes to disk in the background. A null value removes the key, so getters then return
     * their default instead of a stored null.
     */
    private void putStringPref(String prefsName, String str) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (str == null) {
            editor.remove(prefsName);
        } else {
            editor.putString(prefsName, str);
        }
        editor.apply();
    }

    /**
     * Shared by every boolean setter that goes through the helpers; it writes with apply in the
     * same way.
     */
    private void putBooleanPref(String prefsName, boolean flag) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefsName, flag);
        editor.apply();
    }

    /**
     * Only setXPromoDialogNextDisplayTimestamp calls this.
     */
    private void putLongPref(String prefsName, long theTime) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(prefsName, theTime);
        editor.apply();
    }

    /**
     * Used by setMapZoomGeohashOption and setSavedStatusBarHeight.
     */
    private void putIntPref(String prefsName, int val) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefsName, val);
        editor.apply();
    }

    /**
     * Serializes the whole map to one JSON object string, e.g. {"s1":"a9"}. A null map writes
     * nothing and leaves the stored value as it was.
     */
    private void putMapPref(String prefsName, Map<String, String> map) {
        if (map != null) {
            final Gson gson = new Gson();
            final String jsonStr = gson.toJson(map);

            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefsName, jsonStr);
            editor.apply();
        }
    }

    /**
     * Gson serializes the object's fields by reflection. Reading it back through getObjectPref
     * needs a class with matching field names.
     */
    private void putObjectPref(String prefsName, Object object) {
        // stored as JSON
        if (object != null) {
            final Gson gson = new Gson();
            final String jsonStr = gson.toJson(object);

            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefsName, jsonStr);
            editor.apply();
        }
    }

    /**
     * A missing or empty value yields the default. A JsonSyntaxException is logged and also yields
     * the default, so a corrupt entry acts as absent until the next put overwrites it.
     */
    private Map<String, String> getMapPref(String prefsName, Map<String, String> defaultValue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        String jsonStr = prefs.getString(prefsName, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            final Gson gson = new Gson();
            // The TypeToken keeps the generic Map<String, String> type, which a plain Class
            // argument would lose to erasure.
            java.lang.reflect.Type type = new TypeToken<Map<String, String>>() {}.getType();
            try {
                return gson.fromJson(jsonStr, type);
            } catch (JsonSyntaxException e) {
                Logger.d(logTag, e.toString());
            }
        }
        return defaultValue;
    }

    /**
     * Gson writes each Pair as a JSON object holding its first and second fields.
     */
    private void putListPref(String prefsName, List<Pair<List<String>, String>> list) {
        if (list != null) {
            final Gson gson = new Gson();
            final String jsonStr = gson.toJson(list);

            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefsName, jsonStr);
            editor.apply();
        }
    }

    private List<Pair<List<String>, String>> getListPref(String prefsName, List<Pair<List<String>, String>> defaultValue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        String jsonStr = prefs.getString(prefsName, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            final Gson gson = new Gson();
            // Asking for an ArrayList makes the result support the add and remove calls
            // addRecentLocation makes.
            java.lang.reflect.Type type = new TypeToken<ArrayList<Pair<List<String>, String>>>() {}.getType();
            try {
                return gson.fromJson(jsonStr, type);
            } catch (JsonSyntaxException e) {
                Logger.d(logTag, e.toString());
            }
        }
        return defaultValue;
    }

    private String getStringPref(String prefsName, String defaultValue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(prefsName, defaultValue);
    }

    private boolean getBooleanPref(String prefsName, boolean defaultValue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(prefsName, defaultValue);
    }

    private int getIntPref(String prefsName, int defaultValue) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(prefsName, defaultValue);
    }

    /**
     * Returns the default only when the key is absent. Unlike getMapPref and getListPref, a parse
     * failure here is not caught and reaches the caller.
     */
    private <T> T getObjectPref(String prefsName, T defaultValue, Class<T> classOfT) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        String serializedObject = prefs.getString(prefsName, null);
        if (serializedObject != null) {
            Gson gson = new Gson();
            T pref = gson.fromJson(serializedObject, classOfT);
            return pref;
        }
        return defaultValue;
    }

    /**
     * The stored value is an index into AppConfig's option list. If it reaches the list size, e.g.
     * 3 with three options indexed 0 to 2, it is reset to 0 and the reset is saved, so later reads
     * see a valid index.
     */
    public int getValidMapZoomGeohashOption() {
        int mapZoomGeohashOption = getIntPref(PREFS_MAP_ZOOM_GEOHASH_OPTION, 0);
        if (mapZoomGeohashOption >= AppConfig.getInstance().getMapZoomGeohashOptions().size()) {
            mapZoomGeohashOption = 0;
            setMapZoomGeohashOption(mapZoomGeohashOption);
        }
        return mapZoomGeohashOption;
    }

    /**
     * Keywords are kept oldest first in one comma-separated string in a separate file. Empty input
     * is ignored, and a keyword equal to the newest stored one is skipped, so repeats in a row are
     * stored once. With stored "shoes,bike", adding "bike" changes nothing, while adding "shoes"
     * appends it.
     */
    public void addSearchKeyword(String newKeyword) {
        if (TextUtils.isEmpty(newKeyword)) {
            return;
        }

        final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("EbaySearchKeywordsPrefs", Context.MODE_PRIVATE);
        String keywords = prefs.getString("EcgSearchKeywords", "");

        List<String> queries;
        if (keywords.length() > 0) {
            // Arrays.asList returns a fixed-size view; that is enough here because the list is
            // only read.
            queries = Arrays.asList(keywords.split(","));
        } else {
            queries = new ArrayList<String>();
        }

        int numQueries = queries.size();
        String mostRecentQuery = "";
        if (numQueries > 0) {
            mostRecentQuery = queries.get(numQueries - 1);
        }
        if (!newKeyword.equals(mostRecentQuery)) {
            // Commas inside the keyword become spaces so it cannot split into several entries;
            // "red,car" is stored as "red car". The duplicate check above compares the keyword
            // before this replacement.
            appendSearchKeyword(prefs, keywords, newKeyword.replaceAll(",", " "));
        }
    }

    /**
     * Appends at the end of the string, so the newest keyword is always last.
     */
    private void appendSearchKeyword(final SharedPreferences prefs, String keywords, String newKeyword) {
        if (keywords.length() > 0) {
            keywords = keywords.concat(",").concat(newKeyword);
        } else {
            keywords = newKeyword;
        }

        // once the new list has been written, trim it down to the allowed number of keywords
        prefs.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
                // unregister this anon as listener (to prevent recursive calls)
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                // trim extra keywords
                trimSearchKeywords(prefs);
            }
        });

        // The listener is registered before this write so that the write's change notification
        // calls trimSearchKeywords. The listener reacts to the first change of any key in this
        // file and then unregisters itself.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("EcgSearchKeywords", keywords);
        editor.apply();
    }

    private void trimSearchKeywords(final SharedPreferences prefs) {
        // When gets more than defined number, remove the oldest keyword from the beginning of the list
        int allowedSavedCount = 15;

        // Reads the value just written. With 15 or fewer entries it returns early, and nothing is
        // rewritten.
        String queryKeywordSequence = prefs.getString("EcgSearchKeywords", null);
        if (TextUtils.isEmpty(queryKeywordSequence)) {
            return;
        }
        // split drops trailing empty strings, so a string ending in commas counts fewer entries.
        String[] queries = queryKeywordSequence.split(",");
        int queryCount = queries.length;
        if (queryCount <= allowedSavedCount) {
            return;
        }
        StringBuilder keywordsBuilder = new StringBuilder("");
        // This keeps the last 15 entries and drops the older ones at the start. With 16 stored, which is
        // the usual count after a single append, exactly one keyword is removed. Blank entries are
        // skipped, so the result can hold fewer than 15.
        for(int i = queryCount - allowedSavedCount; i < queryCount; i++) {
            String keyword = queries[i];
            //skip empty or blank entries
            if( keyword == null || keyword.trim().length() == 0) {
                continue;
            }
            keywordsBuilder.append(keyword.trim());
            keywordsBuilder.append(",");
        }
        queryKeywordSequence = keywordsBuilder.toString().trim();
        if (!TextUtils.isEmpty(queryKeywordSequence)) {
            queryKeywordSequence = queryKeywordSequence.substring(0, queryKeywordSequence.length() - 1); // remove trailing comma
        }
        // This write also notifies listeners, but the one-shot listener has already unregistered,
        // so no second trim runs.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("EcgSearchKeywords", queryKeywordSequence);
        editor.apply();
    }

    /**
     * Writes directly instead of through putIntPref, with the same apply behaviour.
     */
    public void setDeviceYearClass(int deviceYearClass) {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(PREFS_DEVICE_YEAR_CLASS, deviceYearClass).apply();
    }

    /**
     * Returns -1 when no value has been set.
     */
    public int getDeviceYearClass() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(PREFS_DEVICE_YEAR_CLASS, -1);
    }

    /**
     * Returns up to five of the newest keywords, newest first, joined by commas without spaces.
     * Stored "a,b,c,d,e,f,g" has 7 entries, so the end index is 7-5=2 and indices 6 down to 2 give
     * "g,f,e,d,c". With three entries the end index clamps to 0 and all three come back reversed.
     * Blank entries are skipped, so fewer than five may appear.
     */
    public String getRecentSearchKeywords() {
        int value = 5;

        final SharedPreferences prefs = AppContext.getContext().getSharedPreferences("EbaySearchKeywordsPrefs", Context.MODE_PRIVATE);
        String queryKeywordSequence = prefs.getString("EcgSearchKeywords", null);
        if (TextUtils.isEmpty(queryKeywordSequence)) {
            return "";
        }
        String[] queries = queryKeywordSequence.split(",");
        int queryCount = queries.length;
        // This happens when the stored string holds only commas, since split then returns an empty
        // array.
        if (queryCount == 0) {
            return "";
        }
        int index = queryCount - 1;
        // the most recent queries are at the end in the list, so we start from the end

        StringBuilder keywordsBuilder = new StringBuilder("");
        int limitSearchSelectionsCount = queryCount - value;  // if queries have fewer items than we can select, all of them are checked
        int endIndex = (limitSearchSelectionsCount <= 0)? 0 :limitSearchSelectionsCount;
        for(int i = index; i >= endIndex; i--) {
            String keyword = queries[i];
            //skip empty or blank entries
            if( keyword == null || keyword.trim().length() == 0) {
                continue;
            }
            keywordsBuilder.append(keyword.trim());
            keywordsBuilder.append(",");
        }
        queryKeywordSequence = keywordsBuilder.toString().trim();
        if (!TextUtils.isEmpty(queryKeywordSequence)) {
            queryKeywordSequence = queryKeywordSequence.substring(0, queryKeywordSequence.length() - 1); // remove trailing comma
        }
        return queryKeywordSequence;
    }

    /**
     * A null response is ignored. If serialization throws, the error goes to ExceptionReporter and
     * serializedOauthResponse stays empty, so nothing is written and any earlier saved response
     * remains.
     */
    public void saveOauthResponse(OauthAuthentication response) {
        if (response == null) {
            return;
        }
        String serializedOauthResponse;
        try {
            Gson gson = new GsonBuilder().create();
            serializedOauthResponse = gson.toJson(response);
        } catch (Exception e) {
            serializedOauthResponse = "";
            ExceptionReporter.INSTANCE.report(new EcgOauthResponseSaveException("Error creating json from oauth response", e));
        }

        if (!TextUtils.isEmpty(serializedOauthResponse)) {
            final String key = "oauthResponse";

            // Saved under "oauthResponse" in the "LoginData" file, the same key clearOauthTokens
            // removes.
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, serializedOauthResponse);
            editor.apply();
        }
    }

    /**
     * Defaults to false. setInitNotificationUnsubscribed sets it and
     * clearInitNotificationUnsubscribed removes it.
     */
    public boolean isInitNotificationUnsubscribed() {
        SharedPreferences p = AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        return p.getBoolean("initNotificationUnsubscribe", false);
    }

    /**
     * The three removals share one edit, so they are applied together.
     */
    public void clearOauthTokens() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("oauthAccessToken");
        editor.remove("oauthRefreshToken");
        // The tokens are saved inside the OAuth response (saveOauthResponse).
        editor.remove("oauthResponse");
        editor.apply();
    }

    /**
     * Other writers here use apply, but commit blocks until the value is on disk and returns a
     * success flag, which this method ignores.
     */
    public void setInitNotificationUnsubscribed() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("initNotificationUnsubscribe", true);
        editor.commit(); // written synchronously
    }

    public void clearInitNotificationUnsubscribed() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("initNotificationUnsubscribe");
        editor.apply();
    }

    /**
     * Saves the query, its timestamp and a changed flag in one edit, so all three are applied
     * together. The flag stays true until clearRecentAdSenseQueryChanged removes it.
     */
    public void saveRecentAdSenseQuery(String adSenseQueryString, long currentTimeStamp) {
        final SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREFS_RECENT_AD_SENSE_QUERY_STR, adSenseQueryString);
        editor.putLong(PREFS_RECENT_AD_SENSE_QUERY_TIME_STAMP, currentTimeStamp);
        editor.putBoolean(PREFS_RECENT_AD_SENSE_QUERY_CHANGED, true);
        editor.apply();
    }

    /**
     * Removing the key instead of writing false makes isRecentAdSenseQueryChanged fall back to its
     * default of false.
     */
    public void clearRecentAdSenseQueryChanged() {
        final SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PREFS_RECENT_AD_SENSE_QUERY_CHANGED);
        editor.apply();
    }

    public boolean isRecentAdSenseQueryChanged() {
        final SharedPreferences prefs = AppContext.getContext().getSharedPreferences(EBAY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(PREFS_RECENT_AD_SENSE_QUERY_CHANGED, false);
    }

    /**
     * Saves any index given. getValidMapZoomGeohashOption resets a value that is too large when it
     * is read.
     */
    public void setMapZoomGeohashOption(int mapZoomGeohashOption) {
        putIntPref(PREFS_MAP_ZOOM_GEOHASH_OPTION, mapZoomGeohashOption);
    }

    public boolean isUniversalLocationUseFullAddress() {
        return getBooleanPref(PREFS_UNIVERSAL_LOCATION_USE_FULL_ADDRESS, false);
    }

    public void setUniversalLocationUseFullAddress(boolean universalLocationUseFullAddress) {
        putBooleanPref(PREFS_UNIVERSAL_LOCATION_USE_FULL_ADDRESS, universalLocationUseFullAddress);
    }

    /**
     * The key is a literal, not one of the constants above, and this class has no setter for it;
     * it reads false until something writes it.
     */
    public boolean shouldShowCleanLocations() {
        return getBooleanPref("showCleanLocations", false);
    }

    public void setMessageBoxProfileTooltipDismissed(boolean profileTooltipDismissed) {
        putBooleanPref(PREFS_MESSAGE_BOX_PROFILE_TOOLTIP_DISMISSED, profileTooltipDismissed);
    }

    public void setXPromoDialogClickedThrough(boolean clickedThrough) {
        putBooleanPref(PREFS_X_PROMO_CLICKED_THROUGH, clickedThrough);
    }

    public void setXPromoDialogNextDisplayTimestamp(long nextTimeStamp) {
        putLongPref(PREFS_X_PROMO_NEXT_TIME_STAMP, nextTimeStamp);
    }

    public void setSavedStatusBarHeight(int height){
        putIntPref(PREFS_SAVED_STATUS_BAR_HEIGHT, height);
    }

    /**
     * Returns 0 when no height has been saved.
     */
    public int getSavedStatusBarHeight(){
        return getIntPref(PREFS_SAVED_STATUS_BAR_HEIGHT, 0);
    }

    /**
     * Returns null when no home location object was saved, for example when AppConfig never asked
     * setHomeSearchLocationIds to save objects.
     */
    public Location getHomeSearchLocation() {
        return getObjectPref(PREFS_OBJECT_HOME_PAGE_LOCATION, null, Location.class);
    }

    /**
     * Likewise returns null when no search location object was saved under its key.
     */
    public Location getSearchLocation() {
        return getObjectPref(PREFS_OBJECT_LOCATION, null, Location.class);
    }
}
