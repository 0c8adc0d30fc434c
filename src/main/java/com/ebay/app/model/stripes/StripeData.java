/*
 * Base model for one stripe of ads on screen. It holds the loaded ads, the stripe's display order,
 * a listener and a holder, and gives null, false or no-op defaults that subclasses override for
 * titles, query URLs and network work. Callers attach a holder, then call start with a network tag
 * and listener; updateListener passes the holder back to that listener. Tapping an ad or the
 * view-all action turns the ad list or query URL into a bundle and pushes a new fragment onto the
 * host. Static helpers turn the repository's ordered UserStripe records into concrete stripe
 * subclasses and back.
 */
package com.ebay.app.model.stripes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ebay.app.ResourceIds;
import com.ebay.app.StringResources;
import com.ebay.app.activity.DrawerActivity;
import com.ebay.app.activity.FragmentHostActivity;
import com.ebay.app.data.db.ApiConstants;
import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.fragments.BaseFragment;
import com.ebay.app.fragments.ContentFragment;
import com.ebay.app.fragments.SearchResultsFragment;
import com.ebay.app.fragments.ViewAdFragment;
import com.ebay.app.fragments.search.SearchFragment;
import com.ebay.app.fragments.stripes.StripeHolder;
import com.ebay.app.model.Ad;
import com.ebay.app.model.SearchParameters;
import com.ebay.app.model.alerts.Alert;
import com.ebay.app.networking.ApiResponse;
import com.ebay.app.networking.api.ClassifiedsApi;
import com.ebay.app.networking.api.SearchRequest;
import com.ebay.app.networking.api.UserSession;
import com.ebay.app.settings.AppSettings;
import com.ebay.app.util.LoggingConfig;
import com.ebay.app.util.PairList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StripeData implements Parcelable {
    /**
     * Returned by the base getEmptyViewStubId.
     */
    public static final int HIDE_EMPTY_STRIPE = 0;

    /**
     * Passed as the result-count string to SearchRequest when building the debug URL.
     */
    public static String ADS_PER_STRIPE_SEARCH = "8";

    protected boolean showViewAll = false;
    /**
     * Raw list of Ad objects; writeToParcel casts it to ArrayList<Ad>, so anything else stored
     * here fails when the stripe is parcelled.
     */
    protected ArrayList adList;
    /**
     * Sent to the ad viewer as "adcount" and can differ from adList.size(); it stays 0 unless a
     * subclass sets it.
     */
    protected int totalAdCount = 0;
    protected boolean isLoaded = false;
    protected int currentEmptyViewId = 0;

    protected int order = 0;
    protected String networkTag;
    protected StripeDataListenerInterface listener = null;
    protected StripeHolder holder;
    protected boolean orderable = true;

    public StripeData() {
        adList = new ArrayList<>();
        networkTag = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: flag byte, order, orderable as
     * a string, ad count, each Ad, network tag. totalAdCount, isLoaded, currentEmptyViewId,
     * listener and holder are not in the parcel and keep their defaults.
     */
    public StripeData(Parcel in) {
        showViewAll = (in.readByte() != 0);
        order = in.readInt();
        // orderable travels as the text "true" or "false", so it must be read with readString, not
        // readByte.
        orderable = Boolean.valueOf(in.readString());
        adList = new ArrayList<>();
        final int adCount = in.readInt();
        for (int i = 0; i < adCount; i++) {
            Ad ad = new Ad(in);
            adList.add(ad);
        }
        networkTag = in.readString();
    }

    public StripeType getStripeType() {
        return StripeType.UNKNOWN;
    }

    /**
     * Inverts StripeType.getValue by checking the constants one at a time. For example, 5 gives
     * SAVED_SEARCH, while 1 or any unmatched value such as 42 gives UNKNOWN.
     */
    public static StripeType getStripeTypeFromInteger(final int value) {
        if (StripeType.FEATURED.getValue() == value) {
            return StripeType.FEATURED;
        }
        if (StripeType.NEARBY.getValue() == value) {
            return StripeType.NEARBY;
        }
        if (StripeType.RECENT_SEARCH.getValue() == value) {
            return StripeType.RECENT_SEARCH;
        }
        if (StripeType.SAVED_SEARCH.getValue() == value) {
            return StripeType.SAVED_SEARCH;
        }
        if (StripeType.WATCHLIST.getValue() == value) {
            return StripeType.WATCHLIST;
        }
        if (StripeType.BUSINESS_SELECTED.getValue() == value) {
            return StripeType.BUSINESS_SELECTED;
        }
        if (StripeType.COUNTRY_PICKED.getValue() == value) {
            return StripeType.COUNTRY_PICKED;
        }

        return StripeType.UNKNOWN;
    }

    public String getTitle() {
        return "Unknown Title";
    }

    public int getEmptyViewId() {
        return ResourceIds.stripe_saved_search_empty;
    }

    public int getEmptyViewStubId() {
        return HIDE_EMPTY_STRIPE;
    }

    public ArrayList getAdList() {
        return adList;
    }

    public int getCurrentEmptyViewId() {
        return currentEmptyViewId;
    }

    public void setListener(StripeDataListenerInterface listener) {
        this.listener = listener;
    }

    public String getQueryUrl() {
        return null;
    }

    public String getSearchResultsTitle() {
        // Null by default; subclasses can supply a title for the search results here.
        return null;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isOrderable() {
        return orderable;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public ClassifiedsApi getNetworkRequest() {
        return null;
    }

    /**
     * The base only records the tag and listener and reports false; subclasses that load data
     * override this.
     */
    public boolean start(String networkTag, StripeDataListenerInterface listener) {
        this.networkTag = networkTag;
        this.listener = listener;
        return false;
    }

    public void refresh() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public boolean hasExtraAction() {
        return false;
    }

    public void doExtraAction(Activity activity) {
    }

    /**
     * Hands the current holder to the listener and returns its answer, or false when no listener
     * is set.
     */
    protected boolean updateListener() {
        if (listener != null) {
            return listener.onStripeUpdated(holder);
        }
        return false;
    }

    /**
     * Needs setStripeHolder to have been called first, because holder is dereferenced with no
     * check.
     */
    protected void updateTitle() {
        holder.updateTitle();
    }

    public StripeHolder getStripeHolder() {
        return holder;
    }

    public void setStripeHolder(StripeHolder holder) {
        this.holder = holder;
    }

    public void setCurrentEmptyViewId(int currentEmptyViewId) {
        this.currentEmptyViewId = currentEmptyViewId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this write order must be matched in the Parcel constructor, or every later
     * field is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showViewAll ? 1 : 0));
        dest.writeInt(order);
        dest.writeString(Boolean.toString(orderable));
        dest.writeInt(adList.size());
        for (Ad ad : (ArrayList<Ad>) adList) {
            ad.writeToParcel(dest, flags);
        }
        dest.writeString(networkTag);
    }

    public String getSubId() {
        return null;
    }

    /**
     * Builds the ViewAdFragment arguments from setupBundle and pushes the fragment only when the
     * context is a FragmentHostActivity and the fragment found under the SearchFragment class name
     * is a ContentFragment. In every other case nothing is shown.
     */
    public void onAdSelected(Context context, int position, String parentFragmentTag) {
        PairList pairList = new PairList();
        pairList.addAll(adList);

        Bundle bundle = setupBundle(position, parentFragmentTag);

        ViewAdFragment newFragment = (ViewAdFragment) Fragment.instantiate(context, ViewAdFragment.class.getName());
        newFragment.g(bundle);
        if (context instanceof FragmentHostActivity) {
            Fragment fragment = ((FragmentHostActivity) context).f().a(SearchFragment.class.getName());
            if (fragment instanceof ContentFragment) {
                ((ContentFragment) fragment).pushFragment(newFragment);
            }
        }
    }

    /**
     * "position" indexes into the copied ad list, and "URL" is null unless a subclass overrides
     * getQueryUrl.
     */
    protected Bundle setupBundle(int position, String parentFragmentTag) {
        PairList pairList = new PairList();
        pairList.addAll(adList);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("adlist", pairList);
        bundle.putInt("adcount", totalAdCount);
        bundle.putString("ParentFragmentTag", parentFragmentTag);
        bundle.putBoolean("no_list_fragment", true);
        bundle.putString("URL", getQueryUrl());
        return bundle;
    }

    /**
     * True only when the list is strictly larger than the threshold. For example, with a threshold
     * of 8, eight ads give false and nine give true.
     */
    public boolean showViewAll() {
        return getAdList().size() > AppSettings.getInstance().viewAllThreshold
                ? true : false;
    }

    /**
     * Parses getQueryUrl into a bundle, copies its categoryId, locationId and q values onto the
     * SearchParameters built from that bundle, adds the subclass title, and writes the result back
     * into the same bundle before it becomes the SearchResultsFragment arguments.
     */
    public void onViewAll(Context context) {
        Bundle bundle = SearchParameters.getBundleFromSearchParametersUrl(getQueryUrl(), null, false);

        String categoryId = bundle.getString("categoryId");
        String locationId = bundle.getString("locationId");
        String keyword = bundle.getString("q");

        // Manually update the SearchParameters object from the search URL.
        SearchParameters parameters = SearchParameters.getSearchParametersFromUrlBundle(bundle);
        parameters.locationId = locationId;
        parameters.categoryId = categoryId;

        parameters.searchTitle = getSearchResultsTitle();
        parameters.keyword = keyword;

        parameters.writeToBundle(bundle);

        if (context instanceof FragmentHostActivity) {
            Fragment fragment = ((FragmentHostActivity) context).f().a(SearchFragment.class.getName());
            if (fragment instanceof ContentFragment) {
                LoggingConfig.log(bundle.getString("?categoryId="));
                BaseFragment newFragment = new SearchResultsFragment();
                newFragment.g(bundle);
                ((ContentFragment) fragment).pushFragment(newFragment);
                setActionBarTitle(context);
            }
        }
    }

    /**
     * Builds a search URL for category "0" and the current LocationDatabase location, asking for
     * ADS_PER_STRIPE_SEARCH results.
     */
    String getDebugMissingUrl() {
        String categoryId = "0";
        String locationId = LocationDatabase.locationId;
        String urlBase = ApiConstants.baseUrl;
        SearchRequest request = new SearchRequest(urlBase, locationId, categoryId, ADS_PER_STRIPE_SEARCH, null, null);
        return request.getURLString();
    }

    protected void setActionBarTitle(Context context) {
        setActionBarTitle(context, context.getString(StringResources.Search));
    }

    /**
     * Does nothing unless the context is a DrawerActivity.
     */
    protected void setActionBarTitle(Context context, String title) {
        if (context instanceof DrawerActivity) {
            ((DrawerActivity) context).setActionBarTitle(title);
        }
    }


    /**
     * The base only logs the response class; a subclass that issues requests must override this
     * and onError to act on replies.
     */
    public void processReply(ApiResponse response) {
        Log.e(getClass().getSimpleName(), "unhandled API reply for " + response.getClass().getSimpleName());
    }

    public void onError(ApiResponse response) {
        Log.e(getClass().getSimpleName(), "unhandled API error for " + response.getClass().getSimpleName());
    }

    /**
     * A null result makes the repository start from an empty list, append the supported default
     * stripes and skip saving.
     */
    protected static String getLoggedInUsername() {
        if (UserSession.getInstance().isLoggedIn()) {
            return UserSession.getInstance().getUsername();
        } else {
            return null;
        }
    }

    /**
     * Maps each record to a stripe subclass and copies its user order. Records of types with no
     * case here are dropped, so [NEARBY 0, RECENT_SEARCH 1, WATCHLIST 2] yields a NearbyStripe
     * with order 0 and a WatchlistStripe with order 2.
     */
    private static ArrayList getStripeDataListFromUserStripeList(final List userStripeList) {
        StripeData stripeData;
        ArrayList<StripeData> stripeDataList = new ArrayList<>();
        for (int i = 0; i < userStripeList.size(); i++) {
            stripeData = null;
            UserStripe userStripe = (UserStripe) userStripeList.get(i);
            switch (userStripe.getStripeType()) {
                case WATCHLIST:
                    stripeData = new WatchlistStripe();
                    break;

                case FEATURED:
                    stripeData = new FeaturedStripe();
                    break;

                case NEARBY:
                    stripeData = new NearbyStripe();
                    break;

                case SAVED_SEARCH:
                    // A saved-search stripe is rebuilt from an Alert whose id is the record's
                    // sub-id and whose description is its title.
                    Alert alert = new Alert();
                    alert.id = userStripe.getSubId();
                    alert.description = userStripe.getTitle();
                    stripeData = new SavedSearchStripe(alert);
                    break;

                case BUSINESS_SELECTED:
                    stripeData = new BusinessSelectedStripe();
                    break;

                default:
                    break;
            }

            // Only add valid items
            if (stripeData != null) {
                stripeData.setOrder(userStripe.getUserOrder());
                stripeDataList.add(stripeData);
            }
        }
        return stripeDataList;
    }

    /**
     * This is basically a wrapper for the equivalent repository method.  We're just shuffling from
     * one object type to another here, and the rest of the code does the work.
     */
    public static ArrayList getUserStripeDataList(boolean activeOnly) {
        UserStripeRepository userStripeRepository = new UserStripeRepository();
        // The repository puts the list in section order and, when activeOnly is set, trims it to
        // ACTIVE_STRIPE_MAX entries before the mapping here.
        return getStripeDataListFromUserStripeList(userStripeRepository.getUserStripeList(getLoggedInUsername(), activeOnly));
    }

    @Override
    public String toString() {
        return StripeType.UNKNOWN.toString();
    }

    /**
     * Builds records with no username and UNKNOWN_USER_ORDER, so order is carried only by position
     * in the returned list.
     */
    private static List getUserStripeListFromStripeDataList(final ArrayList stripeDataList) {
        List userStripeList = new LinkedList();
        for (int i = 0; i < stripeDataList.size(); i++) {
            StripeData stripeData = (StripeData) stripeDataList.get(i);
            UserStripe userStripe = new UserStripe(null, stripeData.getStripeType(), stripeData.getTitle(), stripeData.getSubId(), UserStripe.UNKNOWN_USER_ORDER);
            userStripeList.add(userStripe);
        }
        return userStripeList;
    }

    public interface StripeDataListenerInterface {
        public boolean onStripeUpdated(StripeHolder stripeHolder);
    }

    /**
     * Each constant pairs a distinct integer, from 1 to 8, with a display name; toString returns
     * the name. A constant made with the one-argument constructor would have a null name.
     */
    public enum StripeType {
        UNKNOWN (1, "(unknown)"),
        FEATURED (2, "Featured"),
        NEARBY (3, "Nearby"),
        RECENT_SEARCH (4, "RecentSearch"),
        SAVED_SEARCH (5, "SavedSearch"),
        WATCHLIST (6, "Watchlist"),
        BUSINESS_SELECTED (7, "BusinessSelected"),
        COUNTRY_PICKED (8, "CountryPicked");

        private int mValue;
        private String mName;

        StripeType(int value){
            mValue = value;
        }

        StripeType(int value, String name){
            mValue = value;
            mName = name;
        }

        public int getValue(){
            return mValue;
        }

        @Override
        public String toString(){
            return mName;
        }
    }
}
