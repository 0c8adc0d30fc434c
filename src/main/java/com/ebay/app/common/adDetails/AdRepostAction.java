package com.ebay.app.common.adDetails;

import android.os.Bundle;

import com.ebay.app.common.adDetails.events.AdRepostedEvent;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Reposts one of the signed-in user's ads (CAPI `PUT users/{u}/ads/repost/{id}`); on success the
 * my-ads list reloads and an AdRepostedEvent is posted with the extras given (the bump-up nudge
 * of a repost without bump-up).
 */
public class AdRepostAction {
    private final Ad ad;
    private final Bundle extras;

    public AdRepostAction(Ad ad) {
        this(ad, null);
    }

    public AdRepostAction(Ad ad, Bundle extras) {
        this.ad = ad;
        this.extras = extras;
    }

    public void execute() {
        String userId = UserAccountManager.getInstance().getUserId();
        ApiService.getInstance().getCapiService().repostAd(userId, ad.getId()).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                MyAdsRepository.getInstance().forceRefresh();
                EventBus.getDefault().post(new AdRepostedEvent(ad, extras));
            }

            @Override
            public void onFail(ApiError error) {
                ToastUtils.showToast(error.getMessage(), 1);
            }
        });
    }
}
