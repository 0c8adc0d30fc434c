/*
 * Plugs the home feed into the generic ad repository. getInstance builds a single instance with
 * its own PostQueue. createGetAdsTask turns an index window into a page request to the ad search.
 * The other task factories change only the cached list. A page that arrives clears lastError and
 * goes through cacheAndNotifyListeners. A failure stores the error, hands it to the base error
 * handler and then to each home listener.
 */
package com.ebay.app.home.repositories;

import com.ebay.app.common.categories.CategoryManager;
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
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home feed: the newest active ads in the user's locations, paged from the CAPI ad search
 * (ApiConfig selects CAPI for ad searches; the PAPI home feed has no CAPI twin). The feed is read
 * only: adding, updating and deleting touch the cache alone. The last load error is kept until the
 * next successful load, and HomeRepositoryListeners hear of each failed load.
 */
public class HomeRepository extends AdRepository {
    private static HomeRepository instance;

    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners while it is being
     * told of an error.
     */
    private final CopyOnWriteArrayList<HomeRepositoryListener> homeListeners = new CopyOnWriteArrayList<>();
    /**
     * Written by the request callbacks and read through getLastError.
     */
    private ApiError lastError;

    public static synchronized HomeRepository getInstance() {
        if (instance == null) {
            instance = new HomeRepository(new PostQueue());
        }
        return instance;
    }

    /**
     * Package-private, so code elsewhere goes through getInstance.
     */
    HomeRepository(PostQueue postQueue) {
        super(postQueue);
    }

    public void addHomeRepositoryListener(HomeRepositoryListener listener) {
        // addIfAbsent makes a listener registered twice get told only once.
        homeListeners.addIfAbsent(listener);
    }

    public void removeHomeRepositoryListener(HomeRepositoryListener listener) {
        homeListeners.remove(listener);
    }

    /** A page is being loaded. */
    public boolean isLoading() {
        // Reads the loading flag kept by the base repository.
        return mLoading;
    }

    /** Error of the last load, or null when it succeeded. */
    public ApiError getLastError() {
        return lastError;
    }

    /**
     * Asks for the default category in the user's current location ids, newest first. The query is
     * rebuilt for each page, so a location change applies to the next page loaded.
     */
    private Map<String, String> feedQuery() {
        SearchParameters parameters = new SearchParametersFactory.Builder()
                .setCategoryId(CategoryManager.getDefaultCategoryId())
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .setSortType("DATE_DESCENDING")
                .build();
        return parameters.getMapForRequest(LocationManager.getInstance());
    }

    @Override
    protected RepositoryTask createGetAdsTask(final int fromIndex, final int size) {
        return new RepositoryTask(() -> {
            // Stamped when the request starts, not when its answer arrives.
            mLastUpdateTime = System.currentTimeMillis();
            // Turns the index window into a page number. fromIndex 40 with size 20 gives page 2,
            // and 30 with size 20 rounds down to 1. A size of 0 gives page 0 instead of dividing
            // by zero.
            int page = size > 0 ? fromIndex / size : 0;
            ApiService.getInstance().getCapiService().searchAds(feedQuery(), false, page, size)
                    .enqueue(new ApiCallback<RawCapiAdList>() {
                        @Override
                        public void onSuccess(RawCapiAdList result) {
                            // Cleared before caching, so anything notified of the new ads already
                            // sees no error.
                            lastError = null;
                            cacheAndNotifyListeners(new CapiAdListMapper().map(result));
                        }

                        @Override
                        public void onFail(ApiError error) {
                            // A null error becomes ApiError.unknown(), so after a failure neither
                            // getLastError nor the listeners get null.
                            lastError = error != null ? error : ApiError.unknown();
                            onNetworkErrorWhileRetrievingAds(lastError);
                            for (HomeRepositoryListener listener : homeListeners) {
                                listener.onNetworkError(lastError);
                            }
                        }
                    });
        });
    }

    @Override
    protected RepositoryTask createAddTask(final Ad ad) {
        // New ads go to the top of the cache, in line with the newest-first order. Nothing is sent
        // to the server.
        return new RepositoryTask(() -> addAdAndNotify(0, ad));
    }

    @Override
    protected RepositoryTask createUpdateTask(final Ad ad) {
        return new RepositoryTask(() -> updateAdAndNotify(ad));
    }

    @Override
    protected RepositoryTask createDeleteTask(final Ad ad, final int position, final DeleteUserAdRequestBody requestBody) {
        // The position and request body are not used: only the cached copy is removed.
        return new RepositoryTask(() -> removeAdAndNotify(ad));
    }
}
