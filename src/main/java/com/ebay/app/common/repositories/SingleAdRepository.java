/*
 * Holds a one-ad list for its own PostQueue, so its tasks run one at a time in the order posted.
 * The constructor seeds the list with the given ad and a total of 1. Loading fetches that ad's
 * details, and the add, update and delete tasks change the list in place.
 */
package com.ebay.app.common.repositories;

import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;

import java.util.Collections;

/**
 * A list of one ad, the one a details screen was opened for: loading reads its details from the
 * server, an update replaces it.
 */
public class SingleAdRepository extends AdRepository {
    private final Ad ad;

    public SingleAdRepository(Ad ad) {
        super(new PostQueue());
        this.ad = ad;
        // A null ad leaves the list unseeded.
        if (ad != null) {
            mAds.add(ad);
            mTotalAds = 1;
        }
    }

    @Override
    protected RepositoryTask createGetAdsTask(int fromIndex, int size) {
        // fromIndex and size are ignored. This always reloads the ad given to the constructor,
        // even after an update has replaced the list's entry.
        return new RepositoryTask(() -> new AdDetailsLoader().loadAd(ad, new AdDetailsLoader.AdDetailsCallback() {
            @Override
            public void onAdLoaded(Ad loaded) {
                cacheAndNotifyListeners(new AdList(1, Collections.singletonList(loaded)));
            }

            @Override
            public void onAdLoadFailed(ApiError error) {
                onNetworkErrorWhileRetrievingAds(error);
            }
        }));
    }

    @Override
    protected RepositoryTask createAddTask(Ad ad) {
        // Here the parameter shadows the field, so the added ad goes first.
        return new RepositoryTask(() -> addAdAndNotify(0, ad));
    }

    @Override
    protected RepositoryTask createUpdateTask(Ad ad) {
        return new RepositoryTask(() -> updateAdAndNotify(ad));
    }

    @Override
    protected RepositoryTask createDeleteTask(Ad ad, int position, DeleteUserAdRequestBody requestBody) {
        // Position and request body are unused; only the ad decides what is removed.
        return new RepositoryTask(() -> removeAdAndNotify(ad));
    }
}
