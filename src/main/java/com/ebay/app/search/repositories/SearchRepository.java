/*
 * Loads the ads of one search from CAPI page by page. Each load captures the current
 * SearchParameters when its task is created, and its result is cached only if those same
 * parameters are still current. setSearchParameters with different parameters empties the held ads
 * and marks the cache stale, so the next load starts from scratch. Changes to single ads go
 * through the base class helpers without a request.
 */
package com.ebay.app.search.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.PostQueue;
import com.ebay.app.common.repositories.RepositoryTask;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;
import com.ebay.app.search.models.SearchParameters;

/**
 * Ads of one search, paged from CAPI `GET ads` with the query of
 * {@link SearchParameters#getMapForRequest}. Changes to single ads only touch the cached list.
 */
public class SearchRepository extends AdRepository {
    private static SearchRepository instance;

    private SearchParameters searchParameters;

    /** The repository of the results screen. */
    public static synchronized SearchRepository getInstance() {
        // Created without parameters; loads report an error until setSearchParameters is called.
        if (instance == null) {
            instance = new SearchRepository(null);
        }
        return instance;
    }

    public SearchRepository(SearchParameters searchParameters) {
        super(new PostQueue());
        this.searchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    /** Other parameters drop the cached ads, so the next load reads the new search. */
    public void setSearchParameters(SearchParameters parameters) {
        // Null-safe equality: equal parameters keep the cached ads and cause no reload.
        if (parameters == null ? searchParameters == null : parameters.equals(searchParameters)) {
            return;
        }
        searchParameters = parameters;
        // mAds is locked because the base class and callbacks also touch it.
        synchronized (mAds) {
            mAds.clear();
        }
        mTotalAds = 0;
        markCacheStale();
    }

    @Override
    protected RepositoryTask createGetAdsTask(final int fromIndex, final int size) {
        // Captured now, so a task created before a parameter change still asks with the old
        // search.
        final SearchParameters parameters = searchParameters;
        return new RepositoryTask(() -> {
            if (parameters == null) {
                // No search to run, reported as a network error with no error object.
                onNetworkErrorWhileRetrievingAds(null);
                return;
            }
            mLastUpdateTime = System.currentTimeMillis();
            // The page index comes from the start index: fromIndex 40 with size 20 asks for page
            // 2, and a size of 0 asks for page 0.
            int page = size > 0 ? fromIndex / size : 0;
            ApiService.getInstance().getCapiService()
                    .searchAds(parameters.getMapForRequest(LocationManager.getInstance()), true, page, size)
                    .enqueue(new ApiCallback<RawCapiAdList>() {
                        @Override
                        public void onSuccess(RawCapiAdList result) {
                            // An identity check: setSearchParameters only replaces the field with
                            // unequal parameters, so any replacement means the result belongs to
                            // an older search and is dropped.
                            if (parameters == searchParameters) {
                                cacheAndNotifyListeners(new CapiAdListMapper().map(result));
                            }
                        }

                        @Override
                        public void onFail(ApiError error) {
                            // Failures are reported whether or not the parameters have changed
                            // since.
                            onNetworkErrorWhileRetrievingAds(error);
                        }
                    });
        });
    }

    @Override
    protected RepositoryTask createAddTask(final Ad ad) {
        // Appends at the end of the current list.
        return new RepositoryTask(() -> addAdAndNotify(getCurrentSize(), ad));
    }

    @Override
    protected RepositoryTask createUpdateTask(final Ad ad) {
        return new RepositoryTask(() -> updateAdAndNotify(ad));
    }

    @Override
    protected RepositoryTask createDeleteTask(final Ad ad, int position, DeleteUserAdRequestBody requestBody) {
        // Removes by the ad itself; position and requestBody are not used.
        return new RepositoryTask(() -> removeAdAndNotify(ad));
    }
}
