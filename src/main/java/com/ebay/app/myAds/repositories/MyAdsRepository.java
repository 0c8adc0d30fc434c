package com.ebay.app.myAds.repositories;

import android.text.TextUtils;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawAdStatList;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.models.mapping.CapiAdStatsMapper;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.PostQueue;
import com.ebay.app.common.repositories.RepositoryTask;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The signed-in user's own ads, loaded page by page from CAPI `GET users/{u}/ads` with their
 * stats.
 */
public class MyAdsRepository extends AdRepository {
    private static MyAdsRepository instance;

    private final UserAccountManager account;

    public static synchronized MyAdsRepository getInstance() {
        if (instance == null) {
            instance = new MyAdsRepository(UserAccountManager.getInstance(), new PostQueue());
        }
        return instance;
    }

    MyAdsRepository(UserAccountManager account, PostQueue postQueue) {
        super(postQueue);
        this.account = account;
    }

    /** The CAPI client for the configured server (rebuilt when the server setting changes). */
    private static CapiService capi() {
        return ApiService.getInstance().getCapiService();
    }

    /** Loads the first page again and delivers it. */
    public void forceRefresh() {
        getAds(true, false);
    }

    @Override
    protected RepositoryTask createGetAdsTask(final int fromIndex, final int size) {
        return new RepositoryTask(() -> {
            if (!account.isLoggedIn()) {
                onNetworkErrorWhileRetrievingAds(null);
                return;
            }
            mLastUpdateTime = System.currentTimeMillis();
            int page = size > 0 ? fromIndex / size : 0;
            Call<RawCapiAdList> call = capi().getUserAds(account.getUserId(), page);
            call.enqueue(new ApiCallback<RawCapiAdList>() {
                @Override
                public void onSuccess(RawCapiAdList result) {
                    deliverWithStats(new CapiAdListMapper().map(result));
                }

                @Override
                public void onFail(ApiError error) {
                    onNetworkErrorWhileRetrievingAds(error);
                }
            });
        });
    }

    /**
     * Asks for the stats of the page's ads (`GET users/{u}/stats`), writes them onto the ads and
     * delivers the page; without stats the page goes as it came.
     */
    private void deliverWithStats(final AdList ads) {
        List<String> ids = new ArrayList<>();
        for (Ad ad : ads.getAdList()) {
            ids.add(ad.getId());
        }
        if (ids.isEmpty()) {
            cacheAndNotifyListeners(ads);
            return;
        }
        capi().getAdsStats(account.getUserId(), TextUtils.join(",", ids)).enqueue(new ApiCallback<RawAdStatList>() {
            @Override
            public void onSuccess(RawAdStatList stats) {
                cacheAndNotifyListeners(new CapiAdStatsMapper(ads).mapFromRaw(stats));
            }

            @Override
            public void onFail(ApiError error) {
                cacheAndNotifyListeners(ads);
            }
        });
    }

    /** A newly posted ad goes to the top of the list. */
    @Override
    protected RepositoryTask createAddTask(final Ad ad) {
        return new RepositoryTask(() -> addAdAndNotify(0, ad));
    }

    @Override
    protected RepositoryTask createUpdateTask(final Ad ad) {
        return new RepositoryTask(() -> updateAdAndNotify(ad));
    }

    /** Deletes the ad on the server (with the reason when given), then from the list. */
    @Override
    protected RepositoryTask createDeleteTask(final Ad ad, final int position, final DeleteUserAdRequestBody requestBody) {
        return new RepositoryTask(() -> {
            String userId = account.getUserId();
            Call<Void> call = requestBody == null
                    ? capi().deleteUserAd(userId, ad.getId())
                    : capi().deleteUserAdWithBody(userId, ad.getId(), requestBody);
            call.enqueue(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    removeAdAndNotify(ad);
                }

                @Override
                public void onFail(ApiError error) {
                    onNetworkErrorWhileRetrievingAds(error);
                }
            });
        });
    }
}
