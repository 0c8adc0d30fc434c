/*
 * Keeps the signed-in user's watchlist as an AdRepository singleton. Get, add and delete are each
 * wrapped in a RepositoryTask that calls CAPI with the user id read when the task runs; on success
 * the base-class helpers update the cached list and notify listeners. Every failure goes to
 * onNetworkErrorWhileRetrievingAds, and updates only change the local list.
 */
package com.ebay.app.favorites.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.PostQueue;
import com.ebay.app.common.repositories.RepositoryTask;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * The signed-in user's watchlist over CAPI `users/{u}/watchlist` (GET pages, PUT adds, DELETE removes).
 */
public class FavoritesRepository extends AdRepository {
    private static FavoritesRepository instance;

    /**
     * synchronized so that concurrent first calls create only one instance, and with it one shared
     * PostQueue.
     */
    public static synchronized FavoritesRepository getInstance() {
        if (instance == null) {
            instance = new FavoritesRepository(new PostQueue());
        }
        return instance;
    }

    /**
     * Package-private, so code in the same package can supply its own PostQueue.
     */
    FavoritesRepository(PostQueue postQueue) {
        super(postQueue);
    }

    private static String userId() {
        return UserAccountManager.getInstance().getUserId();
    }

    @Override
    protected RepositoryTask createGetAdsTask(final int fromIndex, final int size) {
        return new RepositoryTask(() -> {
            // Without a login no request is made; the failure is reported with a null error.
            if (!UserAccountManager.getInstance().isLoggedIn()) {
                onNetworkErrorWhileRetrievingAds(null);
                return;
            }
            // The time is stamped when the request starts, so it is set even if the request later
            // fails.
            mLastUpdateTime = System.currentTimeMillis();
            // The list index becomes a page number by integer division: fromIndex 40 with size 20
            // gives page 2, 30 with 20 gives page 1, and size 0 gives page 0 instead of dividing
            // by zero.
            int page = size > 0 ? fromIndex / size : 0;
            ApiService.getInstance().getCapiService().getUsersFavoritesWithAttributes(userId(), page, size)
                    .enqueue(new ApiCallback<RawCapiAdList>() {
                        @Override
                        public void onSuccess(RawCapiAdList result) {
                            cacheAndNotifyListeners(new CapiAdListMapper().map(result));
                        }

                        @Override
                        public void onFail(ApiError error) {
                            onNetworkErrorWhileRetrievingAds(error);
                        }
                    });
        });
    }

    @Override
    protected RepositoryTask createAddTask(final Ad ad) {
        return new RepositoryTask(() -> ApiService.getInstance().getCapiService().addAdToUsersFavorites(userId(), ad.getId())
                .enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // A newly watched ad is inserted at position 0, the top of the cached
                        // list, and only after the server accepted it.
                        addAdAndNotify(0, ad);
                    }

                    @Override
                    public void onFail(ApiError error) {
                        // A failed add is reported through the same hook as a failed fetch.
                        onNetworkErrorWhileRetrievingAds(error);
                    }
                }));
    }

    @Override
    protected RepositoryTask createUpdateTask(final Ad ad) {
        // No request is made; the cached copy of the ad is replaced and listeners are notified.
        return new RepositoryTask(() -> updateAdAndNotify(ad));
    }

    @Override
    protected RepositoryTask createDeleteTask(final Ad ad, final int position, final DeleteUserAdRequestBody requestBody) {
        return new RepositoryTask(() -> ApiService.getInstance().getCapiService().deleteAdFromUsersFavorites(userId(), ad.getId())
                .enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // The ad leaves the cached list only once the server has confirmed the
                        // delete.
                        removeAdAndNotify(ad);
                    }

                    @Override
                    public void onFail(ApiError error) {
                        onNetworkErrorWhileRetrievingAds(error);
                    }
                }));
    }
}
