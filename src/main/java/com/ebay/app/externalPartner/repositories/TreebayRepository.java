/*
 * Keeps one in-memory set of partner search results with the status of the latest search, and
 * loads per-ad details on demand. search sends a request only when the query changes and first
 * clears old results and sticky events. On reply it maps the result, sets the status and posts a
 * sticky loaded or error event, ignoring replies for an outdated query. Placeholders map to loaded
 * ads by using their id as a list index. loadAdDetails needs setDetailsUrlTemplate called first,
 * and reset clears results, query, template and events together.
 */
package com.ebay.app.externalPartner.repositories;

import android.text.TextUtils;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.networking.ApiClient;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.externalPartner.events.TreebayAdsErrorEvent;
import com.ebay.app.externalPartner.events.TreebayAdsLoadedEvent;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;
import com.ebay.app.externalPartner.models.mapping.TreebayAdMapper;
import com.ebay.app.externalPartner.models.treebay.RawTreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebaySearchResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton repository responsible for fetching Treebay ads from the API and storing them in memory.
 */
public class TreebayRepository {

    /**
     * IDLE before any search or after reset, LOADING while a request is out, then LOADED with at
     * least one ad, UNFILLED with none, or ERROR.
     */
    public enum Status { IDLE, LOADING, LOADED, UNFILLED, ERROR }

    private static TreebayRepository instance;

    /**
     * Created on first call with the private constructor; the public constructor lets a caller
     * pass its own client and mapper instead.
     */
    public static TreebayRepository getInstance() {
        if (instance == null) {
            instance = new TreebayRepository();
        }
        return instance;
    }


    private ApiClient apiService;
    private TreebayAdMapper adMapper;

    private Status status = Status.IDLE;
    private String currentQuery;
    private List<TreebayAd> ads = new ArrayList<>();
    private String detailsUrlTemplate;

    public TreebayRepository(ApiClient apiClient, TreebayAdMapper treebayAdMapper) {
        this.apiService = apiClient;
        this.adMapper = treebayAdMapper;
    }

    private TreebayRepository() {
        this(new ApiClient(), new TreebayAdMapper());
    }

    public void setDetailsUrlTemplate(String detailsUrlTemplate) {
        this.detailsUrlTemplate = detailsUrlTemplate;
    }

    public void loadAdDetails(final TreebayAd ad, AdDetailsLoader.AdDetailsCallback callback) {
        // An empty or null template reports an error at once, since no details URL can be built.
        if (!TextUtils.isEmpty(detailsUrlTemplate)) {
            // Check if details are already loaded
            TreebayAd existingTreebayAd = findLoadedAd(ad.getId());
            if (existingTreebayAd != null) {
                callback.onSuccess(existingTreebayAd);
            } else {
                apiService.getService()
                        .getTreebayItem(buildDetailsUrl(ad.getId()))
                        .enqueue(new TreebayRepository.DetailsCallback(ad, callback));
            }
        } else {
            callback.onError(ApiError.create());
        }
    }

    private String buildDetailsUrl(String adId) {
        // Replaces every {itemId} marker; for the template ".../item/{itemId}" and id 42, the URL
        // is ".../item/42".
        return detailsUrlTemplate.replace("{itemId}", adId);
    }

    public void search(final String query) {
        // query must not be null. Repeating the current query does nothing whatever the status, so
        // no second request is sent.
        if (!query.equals(currentQuery)) {
            status = Status.LOADING;
            currentQuery = query;
            ads.clear();
            // Sticky events from the previous query are removed so new subscribers do not receive
            // old results.
            EventBus.getDefault().removeStickyEvent(TreebayAdsLoadedEvent.class);
            EventBus.getDefault().removeStickyEvent(TreebayAdsErrorEvent.class);
            apiService.getService()
                    .getTreebaySearch(query)
                    .enqueue(new ApiCallback<RawTreebaySearchResult>() {
                        @Override
                        public void onSuccess(RawTreebaySearchResult result) {
                            // A reply for a query that has since been replaced, or cleared by
                            // reset, is dropped so it cannot overwrite newer state.
                            if (!query.equals(currentQuery)) {
                                return;
                            }
                            // The list is replaced by the mapper's result rather than filled in
                            // place.
                            ads = adMapper.mapSearchResult(result);
                            TreebayRepository.this.status = ads.size() > 0 ? Status.LOADED : Status.UNFILLED;
                            EventBus.getDefault().postSticky(new TreebayAdsLoadedEvent(ads));
                        }

                        @Override
                        public void onError() {
                            if (!query.equals(currentQuery)) {
                                return;
                            }
                            TreebayRepository.this.status = Status.ERROR;
                            EventBus.getDefault().postSticky(new TreebayAdsErrorEvent());
                        }
                    });
        }
    }

    public Status getStatus() {
        return status;
    }

    public TreebayAd getAd(int index) {
        // Indexes at or past the end give null, as before any search has finished.
        if (ads!=null && ads.size() > index) {
            return ads.get(index);
        } else {
            return null;
        }
    }

    public String getAdIdForPlaceholder(TreebayAdPlaceholder placeholder) {
        // The placeholder id is used as a position in the current results, so placeholder 0 maps
        // to the first ad.
        TreebayAd ad = getAd(placeholder.getPlaceholderId());
        return ad != null ? ad.getId() : null;
    }

    private TreebayAd findLoadedAd(String id) {
        // Check already hydrated
        for (TreebayAd ad : ads) {
            if (ad.getId().equals(id) && ad.getDetailsLoaded()) {
                return ad;
            }
        }
        return null;
    }

    public void resetIfQueryChanged(String query) {
        // TextUtils.equals treats two nulls as equal, so a null query after reset does not reset
        // again.
        if (!TextUtils.equals(query, currentQuery)) {
            reset();
        }
    }

    public void reset() {
        ads.clear();
        // The details template is cleared too, so loadAdDetails fails until setDetailsUrlTemplate
        // is called again.
        detailsUrlTemplate = null;
        currentQuery = null;
        status = Status.IDLE;
        EventBus.getDefault().removeStickyEvent(TreebayAdsLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(TreebayAdsErrorEvent.class);
    }

    //==============================================================================================
    // Dedicated ad callbacks
    //==============================================================================================

    private class DetailsCallback extends ApiCallback<RawTreebayAd> {

        /**
         * A weak reference, so a pending request does not keep the caller alive. If the caller is
         * gone when the reply arrives, the reply is dropped and the ad is left unmapped.
         */
        private final WeakReference<AdDetailsLoader.AdDetailsCallback> callbackRef;
        private final TreebayAd ad;

        public DetailsCallback(TreebayAd ad, AdDetailsLoader.AdDetailsCallback callback) {
            this.ad = ad;
            callbackRef = new WeakReference<AdDetailsLoader.AdDetailsCallback>(callback);
        }

        @Override
        protected void onSuccess(RawTreebayAd body) {
            AdDetailsLoader.AdDetailsCallback adDetailsCallback = callbackRef.get();
            if (adDetailsCallback != null) {
                // Mapping fills the ad object passed to loadAdDetails and marks it loaded.
                // findLoadedAd sees that only when this object is the one held in ads.
                adMapper.mapAdDetails(body, ad);
                ad.setDetailsLoaded(true);
                adDetailsCallback.onSuccess(ad);
            }
        }

        @Override
        protected void onError() {
            AdDetailsLoader.AdDetailsCallback adDetailsCallback = callbackRef.get();
            if (adDetailsCallback != null) {
                adDetailsCallback.onError(ApiError.unknown());
            }
        }
    }

}
