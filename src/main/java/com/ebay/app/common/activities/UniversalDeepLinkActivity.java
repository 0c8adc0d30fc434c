/*
 * Turns an incoming deep-link URI into a target screen. processIntent checks the host against the
 * environment's deep-link pattern or its API hosts, resolves the path to a DeepLinkPaths value,
 * reads the query parameters, and picks an activity class name plus arguments for it. The decision
 * is written back as extras on the same intent, under the keys built by buildActivityBundle,
 * rather than starting anything here. DeepLinkPaths maps path strings held in resources to link
 * kinds, trying exact, prefix and substring matches in turn from static maps built on first
 * lookup. Bad hosts and unmatched paths fall back to the home screen.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.indexing.SearchParametersParser;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;
import com.ebay.app.userAccount.login.activities.ResetPasswordActivity;
import com.ebay.app.userAccount.register.activate.ActivationActivity;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;
import com.ebay.core.networking.api.Endpoint;
import com.ebay.core.utils.Logger;
import com.ebay.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UniversalDeepLinkActivity extends DeepLinkBaseActivity {

    /**
     * Reads the URI from the intent's data and records the target screen as extras on that same
     * intent. A null URI leaves the intent untouched. Every other route ends by putting an
     * "activity"/"args" bundle on it, naming one of three targets: the home screen, this class
     * again for a handback, or the chosen screen together with tracking data.
     */
    @Override
    protected void processIntent(Intent intent) {
        Uri uri = intent.getData();

        if (uri == null) {
            return;
        }

        // Called before any host check, so the base hook sees every non-null URI, including ones
        // rejected just below.
        onDeepLinkUri(uri);

        // Determine whether this URL is intended for deep linking
        Boolean urlMatchesPatternForDeeplink = false;
        if (!StringUtils.isNullOrEmpty(uri.getHost())) {
            // The whole host must match the environment's deep-link regular expression, since
            // String.matches anchors at both ends.
            urlMatchesPatternForDeeplink = uri.getHost().matches(AppEnvironment.getInstance().getEndpoint().getDeepLinkURLRegexp());
        }
        // Second way in: a host equal to the configured CAPI or PAPI host is accepted even when
        // the pattern fails.
        Boolean matchesKnownHost = isKnownHost(uri.getHost());

        // Bail if we don't have a URI with a host that matches our environment
        if (StringUtils.isNullOrEmpty(uri.getHost()) || (!urlMatchesPatternForDeeplink && !matchesKnownHost)) {
            // Fall back to loading the home screen in all cases of bad URIs
            intent.putExtras(buildActivityBundle(HomeActivity.class.getName(), new Bundle()));
            return;
        }

        // Deep Linking path
        Logger.debug(getLogTag(), "Deeplinking to URI " + uri);

        // Parameters
        Bundle params = new Bundle();
        String activityName;
        Boolean requireLogin = false;
        // Resolved before the query is read; an empty or unknown path yields INVALID, which the
        // switch sends to the home screen.
        DeepLinkPaths deepLinkPath = DeepLinkPaths.fromValue(uri.getPath());
        DraftAd draft;

        // Get all required path segment and query parameters
        String id = uri.getQueryParameter(AppConfig.getInstance().getDeepLinkQueryKeys().getAdIdQueryParameter());
        String categoryId;

        // Handle query parameters
        // - These are sometimes camel case and sometimes lowercase, so we check for both
        if (uri.getQueryParameter("categoryid") != null) {
            // The lowercase spelling wins when both are present, e.g. ?categoryid=5&categoryId=9
            // gives 5. categoryId is assigned exactly once on each branch, so it stays effectively
            // final and the anonymous Ad subclass in the post-ad case can capture it.
            categoryId = uri.getQueryParameter("categoryid");
        }
        else {
            categoryId = uri.getQueryParameter("categoryId");
        }

        String locationId = null;
        if (uri.getQueryParameter("locationid") != null) {
            locationId = uri.getQueryParameter("locationid");
        }
        else {
            locationId = uri.getQueryParameter("locationId");
        }

        String keywords = null;
        // Singular "keyword" wins over "keywords". A key present with an empty value gives an
        // empty string rather than null, which matters for the search case below.
        if (uri.getQueryParameter("keyword") != null) {
            keywords = uri.getQueryParameter("keyword");
        }
        else {
            keywords = uri.getQueryParameter("keywords");
        }

        String messageKey = uri.getQueryParameter("messageKey");

        // Android's getBooleanQueryParameter gives false for "false" or "0" in any case, true for
        // any other value present, and the default when the key is absent.
        boolean isEditingBlocked = uri.getBooleanQueryParameter("editingBlocked", false);
        boolean isAdExpired = uri.getBooleanQueryParameter("adExpired", false);

        // what we should do next is determined by what path was provided
        switch (deepLinkPath) {
            case ACCOUNT_ACTIVATION:
                activityName = ActivationActivity.class.getName();
                // Token and signature keys come from configuration; either value is null if the
                // link omits it.
                params.putString("token", uri.getQueryParameter(AppConfig.getInstance().getDeepLinkQueryKeys().getTokenQueryParameter()));
                params.putString("signature", uri.getQueryParameter(AppConfig.getInstance().getDeepLinkQueryKeys().getSignatureQueryParameter()));
                break;

            case ACTIVATE_AD: // send to My Ads
            case DELETE_AD: // send to My Ads
            case EDIT_PROMOTE_AD: // send to My Ads
                activityName = MyAdsActivity.class.getName();
                break;

            case CHANGE_PASSWORD:
                // Go to Change Password Screen
                activityName = ResetPasswordActivity.class.getName();
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case EDIT_AD:
                if (!StringUtils.isNullOrEmpty(id)) {
                    // go to My Ads with the ad to edit
                    activityName = MyAdsActivity.class.getName();
                    // Extras put straight on the intent, unlike params, do not end up inside the
                    // "args" bundle.
                    intent.putExtra("editAdIdKey", id);
                } else {
                    // error, no id
                    activityName = PostActivity.class.getName();
                }
                break;
            case FORGOT_PASSWORD:
            case ALTERNATIVE_FORGOT_PASSWORD:
                activityName = ForgotPasswordActivity.class.getName();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case LOGIN:
            case ALTERNATIVE_LOGIN:
                // in this case we always want to show the login screen
                activityName = LinkedLoginActivity.class.getName();
                params.putBoolean("userLoginOnly", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case MAIN_INDEX:
                activityName = SingleAdDetailsActivity.class.getName();

                // Use the item id query parameter if present, otherwise the id from the URI path.
                String adIdToUse = StringUtils.isNullOrEmpty(id) ? uri.getLastPathSegment() : id;

                //Store the url in the intent
                intent.putExtra("repostUrl", uri.toString());
                // A path like /x/123 with no id query parameter gives an Ad with id "123"; the
                // full link is kept separately as repostUrl.
                params.putParcelable("ad", new Ad(adIdToUse));
                Logger.debug(getLogTag(), "Deeplinking isAdExpired " + isAdExpired);
                break;
            case MARKETING_CAROUSEL:
                // Login is demanded only when nobody is signed in; the flag is added to the outer
                // bundle after the switch, not to params.
                requireLogin = !UserAccountManager.getInstance().isLoggedIn();
                activityName = MyAdsActivity.class.getName();
                params.putBoolean("StartMarketingCarousel",true);
                break;
            case MY_ADS:
                activityName = MyAdsActivity.class.getName();
                // id may be null here; the extra is put regardless.
                intent.putExtra("adId", id);
                break;
            case PROMOTE_MY_ADS: // send to My Ads
                activityName = MyAdsActivity.class.getName();
                break;
            case MY_WATCHLIST:
            case WATCHLIST:
                activityName = FavoritesActivity.class.getName();
                break;
            case POST_AD_CATEGORY:
            case POST_AD:

                // If a category is provided, start the post process
                if (!StringUtils.isNullOrEmpty(categoryId)) {
                    draft = DraftAd.getInstance();
                    // Saves into the DraftAd singleton a draft that holds only the category id
                    // from the link.
                    Ad ad = new Ad(){{
                        this.setCategoryId(categoryId);
                    }};

                    draft.saveDraft(ad);
                    activityName = PostActivity.class.getName();
                    intent.putExtra("categoryId", categoryId);

                } else {
                    if (!StringUtils.isNullOrEmpty(id)) {
                        // error, no category, so send the user to My Ads Activity with the ad to edit
                        activityName = MyAdsActivity.class.getName();
                        intent.putExtra("editAdIdKey", id);
                    } else {
                        // error, no category, so send the user to post activity
                        activityName = PostActivity.class.getName();
                    }
                }
                break;
            case POSTERS_OTHER_ADS:
                // The last path segment is taken as the poster's user id.
                String email = uri.getLastPathSegment();
                if (StringUtils.isNullOrEmpty(email)) {
                    //error, missing user id; show home screen
                    activityName = HomeActivity.class.getName();
                } else {
                    //load posting user's active listings
                    activityName = PostersAdListActivity.class.getName();
                }

                // The Ad carrying the user id goes into params even when the target falls back to
                // the home screen.
                params.putParcelable("ad", new Ad(){{
                    this.setUserId(email);
                }});

                break;
            case RESET_PASSWORD:
                activityName = ResetPasswordActivity.class.getName();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sets the data to the link URI again; Android's setData also clears any MIME type
                // set on the intent.
                intent.setData(uri);
                break;
            case SETTINGS:
                activityName = SettingsActivity.class.getName();
                break;
            case SIMILAR_ITEMS:
                // Takes the second-to-last path segment as the item id: a path /a/42/b has
                // segments [a, 42, b] and gives "42". With fewer than two segments, or an empty
                // one there, the home screen is used.
                if (hasEmptyPathSegment(uri)) {
                    activityName = HomeActivity.class.getName();
                } else {

                    String similarId = uri.getPathSegments().get(uri.getPathSegments().size() - 2);
                    activityName = SimilarAdListActivity.class.getName();
                    params.putString("ID", similarId);
                }

                break;
            case SRP_BROWSE:
            case SRP_BROWSE_ALTERNATE:
                SearchParametersParser parser = new SearchParametersParser();
                SearchParameters params_srp;

                // If a parameter (category, location or keyword) is present in the query string, use that as search params.
                // Else, use the path handle to determine the search condition.
                boolean parametersPresentInQueryString = (categoryId != null) || (locationId != null) || (keywords != null);

                // On a first start no category or location tree is stored yet: the start screen
                // loads them and hands the link back here, so its names are read as a category and a place.
                if (!parametersPresentInQueryString && isTaskRoot() && !isHandedBack()
                        && (CategoryManager.getInstance().getCategory(CategoryManager.getRootCategoryId()) == null
                        || LocationManager.getInstance().getLocation(LocationManager.getInstance().getRootLocationId()) == null)) {
                    // Names this same class as the target and returns before tracking, so no
                    // deep-link event or GA path is recorded on this pass.
                    intent.putExtras(buildActivityBundle(getClass().getName(), new Bundle()));
                    return;
                }

                // Picks the resource string of whichever SRP kind matched, so the parser receives
                // the path string that actually fit.
                String srpBrowsePath = deepLinkPath==DeepLinkPaths.SRP_BROWSE?
                        DeepLinkPaths.SRP_BROWSE.toString():DeepLinkPaths.SRP_BROWSE_ALTERNATE.toString();
                // Checks presence, not content: ?keywords= with an empty value still counts, so
                // the query-based parse is used.
                if (parametersPresentInQueryString) {
                    params_srp = parser.parse(uri);
                } else {
                    params_srp = parser.parse(uri, srpBrowsePath);
                }

                // If a keyword is present, it's a search
                if (TextUtils.isEmpty(params_srp.getKeyword())) {
                    // A non-empty keyword from either source makes this a search, e.g.
                    // ?keyword=bike goes to SearchAdListActivity, while a category alone goes to
                    // BrowseAdListActivity.
                    activityName = BrowseAdListActivity.class.getName();
                } else {
                    activityName = SearchAdListActivity.class.getName();
                }
                params.putParcelable("search-parameters", params_srp);
                break;
            case USER_REGISTRATION:
                // If the user is logged in, we shouldn't allow them to register
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    activityName = HomeActivity.class.getName();
                } else {
                    activityName = RegistrationActivity.class.getName();
                }
                break;
            case VIP:
            case VIP_ALTERNATE:
                String finalId = uri.getLastPathSegment();
                // Add prefix cas_ to ad ids starting with "c"
                boolean isActiveCampaignsAd = !StringUtils.isNullOrEmpty(finalId) && finalId.startsWith("c");
                if (isActiveCampaignsAd) {
                    // replaceFirst only touches the leading c because startsWith was checked, so a
                    // last segment "c123" becomes "cas_123".
                    finalId = finalId.replaceFirst("c", "cas_");
                }

                // A non-empty id query parameter wins over the path, so the cas_ rewrite only
                // affects ids taken from the path.
                if (StringUtils.isNullOrEmpty(id)) {
                    id = finalId;
                }

                Logger.debug(getLogTag(), "Deeplinking to adId " + id);
                Logger.debug(getLogTag(), "Deeplinking isEditingBlocked " + isEditingBlocked);
                if (!StringUtils.isNullOrEmpty(id)) {
                    // A message key containing "postad.editing" sends the user to My Ads instead
                    // of the ad details. adId and editingBlocked are always set, while the edit
                    // key is added only when editing is not blocked.
                    Boolean hasEditingTypeInMessage = !StringUtils.isNullOrEmpty(messageKey) && messageKey.contains("postad.editing");
                    intent.putExtra("adId", id);
                    intent.putExtra("editingBlocked", isEditingBlocked);
                    if (hasEditingTypeInMessage) {
                        activityName = MyAdsActivity.class.getName();
                        if (!isEditingBlocked) {
                            intent.putExtra("editAdIdKey", id);
                        }
                    } else {
                        activityName = SingleAdDetailsActivity.class.getName();
                        params.putParcelable("ad", new Ad(id));
                    }
                } else {
                    // no id, go home
                    activityName = HomeActivity.class.getName();
                }

                break;
            case REPOST_AD:
                // Unlike VIP, an id taken from the path here gets no cas_ rewrite.
                if (StringUtils.isNullOrEmpty(id)) {
                    id = uri.getLastPathSegment();
                }

                if (!StringUtils.isNullOrEmpty(id)) {
                    Logger.debug(getLogTag(), "Deeplinking to adId " + id);
                    Logger.debug(getLogTag(), "Deeplinking isEditingBlocked " + isEditingBlocked);
                    activityName = SingleAdDetailsActivity.class.getName();
                    intent.putExtra("repostUrl", uri.toString());
                    intent.putExtra("editingBlocked", isEditingBlocked);
                    params.putParcelable("ad", new Ad(id));
                } else {
                    activityName = HomeActivity.class.getName();
                }
                break;
            case MY_MESSAGES:
                // The conversation id is the URI fragment, the part after '#'; without one, the
                // message list opens instead of a single chat.
                String conversationId = uri.getFragment();
                if (StringUtils.isNullOrEmpty(conversationId)){
                    activityName = MessageBoxSdkActivity.class.getName();
                }else{
                    params.putString("conversation_id",conversationId);
                    activityName = MessageBoxSdkChatActivity.class.getName();
                }
                break;
            case SAVED_SEARCHES:
                activityName = SavedSearchActivity.class.getName();
                break;
            case INVALID:
            default:
                activityName = HomeActivity.class.getName();
                break;
        }

        // toString resolves the path resource to its string, which is used for both tracking and
        // the GA extra.
        String deeplinkPathObject = deepLinkPath.toString();

        // getReferrer is the Activity method and may return null when the source is unknown.
        trackDeepLink(deeplinkPathObject, uri, getReferrer());

        Logger.debug(getLogTag(), "Deeplinking to categoryId " + categoryId);
        Logger.debug(getLogTag(), "Deeplinking to deepLinkPath " + deepLinkPath);
        Logger.debug(getLogTag(), "Deeplinking to targetActivity " + activityName);

        //Add the deep link path to the bundle.
        Bundle intentBundle = buildActivityBundleWithGa(deeplinkPathObject, activityName, params);
        // Only MARKETING_CAROUSEL sets this; otherwise the key is left off entirely rather than
        // put as false.
        if (requireLogin) {
            intentBundle.putBoolean("requireLogin", true);
        }
        intent.putExtras(intentBundle);
    }

    /**
     * Compares exactly and case-sensitively against the CAPI host first, then the PAPI host. A
     * missing config is skipped rather than dereferenced, and a null host is never known.
     */
    private boolean isKnownHost(String host) {
        if (host == null) return false;

        Endpoint env = AppEnvironment.getInstance().getEndpoint();
        // Tests CAPI then PAPI.
        boolean attempt =  ((env.getCapiConfig() != null && host.equals(env.getCapiConfig().getHost())) ||
                (env.getPapiConfig() != null && host.equals(env.getPapiConfig().getHost()))
        );
        return attempt;
    }

    /**
     * Each constant's path lives in a string resource, so the path strings are only known at
     * runtime through AppContext.
     */
    public enum DeepLinkPaths {

        // @formatter:off
        ACCOUNT_ACTIVATION              (R.string.deeplink_activation_path),
        ACTIVATE_AD                     (R.string.activate_ad_path),
        CHANGE_PASSWORD                 (R.string.change_password_path),
        DELETE_AD                       (R.string.delete_ad_path),
        EDIT_AD                         (R.string.edit_ads_path),
        EDIT_PROMOTE_AD                 (R.string.edit_promote_ad_path),
        FORGOT_PASSWORD                 (R.string.forgot_password_path),
        INVALID                         (R.string.Invalid),
        LOGIN                           (R.string.login_path),
        MAIN_INDEX                      (R.string.main_index_path),
        MY_ADS                          (R.string.my_ads_path),
        MARKETING_CAROUSEL              (R.string.marketing_carousel),
        MY_WATCHLIST                    (R.string.my_watchlist_path),
        POST_AD_CATEGORY                (R.string.post_ad_category_path),
        PROMOTE_MY_ADS                  (R.string.promote_my_ads_path),
        REPOST_AD                       (R.string.repost_ad_path),
        RESET_PASSWORD                  (R.string.reset_password_path),
        SETTINGS                        (R.string.settings_path),
        SIMILAR_ITEMS                   (R.string.similar_items_path, PathType.SEGMENT),
        SRP_BROWSE                      (R.string.srp_browse_path),
        USER_REGISTRATION               (R.string.user_registration_path),
        VIP                             (R.string.vip_path),
        POSTERS_OTHER_ADS               (R.string.posters_other_ads_path, PathType.GENERIC),
        SRP_BROWSE_ALTERNATE            (R.string.srp_browse_alternate_path, PathType.GENERIC),
        VIP_ALTERNATE                    (R.string.vip_alternate_path, PathType.GENERIC),
        POST_AD                         (R.string.post_ad_path),
        MY_MESSAGES                     (R.string.my_messages_path),
        WATCHLIST                       (R.string.watchlist_path),
        SAVED_SEARCHES                  (R.string.saved_searches_path),
        ALTERNATIVE_LOGIN               (R.string.alternative_login_path),
        ALTERNATIVE_FORGOT_PASSWORD     (R.string.alternative_forgot_password_path);
        // @formatter:on

        private final int pathRes;
        /**
         * ABSOLUTE unless given; decides which of the three lookup maps the constant lands in.
         */
        private final PathType pathType;
        /**
         * Keyed by resolved path string and filled on first lookup rather than at class load,
         * since resolving keys needs AppContext.
         */
        private static final Map<String, DeepLinkPaths> absolutePaths = new HashMap<>();
        private static final Map<String, DeepLinkPaths> genericPaths = new HashMap<>();
        private static final Map<String, DeepLinkPaths> segmentPaths = new HashMap<>();

        /**
         * ABSOLUTE needs an exact path match, GENERIC a prefix match, and SEGMENT a substring
         * match anywhere in the path.
         */
        protected enum PathType {
            ABSOLUTE, GENERIC, SEGMENT
        }

        DeepLinkPaths(int resPath) {
            this.pathRes = resPath;
            this.pathType = PathType.ABSOLUTE;
        }

        DeepLinkPaths(int path, PathType pathType) {
            this.pathRes = path;
            this.pathType = pathType;
        }

        @Override
        public String toString() {
            // Returns the resolved path string, not the constant name, so toString requires the
            // app context.
            return AppContext.getContext().getString(pathRes);
        }

        private static void initAbsolutePaths() {
            // A non-empty map counts as built. Two constants with the same path string leave only
            // the later one, in values() order, in the map.
            if (absolutePaths.size() > 0) {
                return;
            }
            for (DeepLinkPaths deepLinkPath : DeepLinkPaths.values()) {
                if (deepLinkPath.pathType == PathType.ABSOLUTE) {
                    absolutePaths.put(AppContext.getContext().getString(deepLinkPath.pathRes), deepLinkPath);
                }
            }
        }

        private static void initGenericPaths() {
            if (genericPaths.size() > 0) {
                return;
            }
            for (DeepLinkPaths deepLinkPath : DeepLinkPaths.values()) {
                if (deepLinkPath.pathType == PathType.GENERIC) {
                    genericPaths.put(AppContext.getContext().getString(deepLinkPath.pathRes), deepLinkPath);
                }
            }
        }

        private static void initSegmentPaths() {
            if (segmentPaths.size() > 0) {
                return;
            }
            for (DeepLinkPaths deepLinkPath : DeepLinkPaths.values()) {
                if (deepLinkPath.pathType == PathType.SEGMENT) {
                    segmentPaths.put(AppContext.getContext().getString(deepLinkPath.pathRes), deepLinkPath);
                }
            }
        }

        /**
         * Returns the first key, in the map's iteration order, that the path starts with; e.g. a
         * key "/p" matches "/p/123".
         */
        private static DeepLinkPaths findGenericPath(String path) {
            Set<String> keys = genericPaths.keySet();
            for (String key : keys) {
                if (path.startsWith(key)) {
                    return genericPaths.get(key);
                }
            }
            return INVALID;
        }

        /**
         * Like findGenericPath, but the key may appear anywhere in the path, so key "/k" matches
         * "/x/42/k".
         */
        private static DeepLinkPaths findSegmentPath(String path) {
            Set<String> keys = segmentPaths.keySet();
            for (String key : keys) {
                if (path.contains(key)) {
                    return segmentPaths.get(key);
                }
            }
            return INVALID;
        }

        /**
         * Builds the tables first on every call, then tries an exact match, then a prefix match,
         * then a substring match; a null or empty path is INVALID. Exact matches win, so an
         * ABSOLUTE path that also starts with a generic key is never read as generic.
         */
        public static DeepLinkPaths fromValue(final String path) {
            initAbsolutePaths();
            initGenericPaths();
            initSegmentPaths();

            if (StringUtils.isNullOrEmpty(path)) {
                return INVALID;
            }

            //First search in absolute paths for exact match
            DeepLinkPaths deepLinkPath = absolutePaths.get(path);
            if (deepLinkPath == null) {
                deepLinkPath = findGenericPath(path);
            }

            if (deepLinkPath == INVALID) {
                deepLinkPath = findSegmentPath(path);
            }
            return deepLinkPath;
        }
    }

    /**
     * Checks the segment that SIMILAR_ITEMS reads. It is true when there are fewer than two
     * segments or the second-to-last is empty, which also keeps the index size - 2 from going
     * negative.
     */
    private boolean hasEmptyPathSegment(Uri uri) {
        return uri.getPathSegments().size() < 2 || TextUtils.isEmpty(uri.getPathSegments().get(uri.getPathSegments().size() - 2));
    }

    /**
     * Build the bundle that names the activity to load and its arguments.
     */
    private Bundle buildActivityBundle(String activityToLoad, Bundle params) {
        // The same three keys are used for the home fallback, the handback and normal targets;
        // "args" carries the params bundle as given.
        Bundle bundle = new Bundle();
        bundle.putString("activity", activityToLoad);
        bundle.putBundle("args", params);
        bundle.putBoolean("com.ebay.app.DeepLink", true);

        return bundle;
    }

    private Bundle buildActivityBundleWithGa(String deeplinkPath, String activityToLoad, Bundle params) {
        Bundle bundle = buildActivityBundle(activityToLoad, params);
        // Adds the resolved path string under its own key; the fallback and handback bundles built
        // by buildActivityBundle alone carry no such key.
        bundle.putString("EcgDeeplinkPathForGa", deeplinkPath);
        return bundle;
    }
}
