package com.ebay.app.common.adDetails;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.mapping.CapiAdMapper;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/**
 * Loads the full details of one ad (CAPI `ads/{id}`) and maps them to an Ad marked loaded.
 */
public class AdDetailsLoader {

    /**
     * Answers of a details load. Callers name them onAdLoaded/onAdLoadFailed or onSuccess/onError:
     * onSuccess hands on to onAdLoaded; the two failure names hand on to each other, so a callback
     * overrides one of them.
     */
    public interface AdDetailsCallback {
        void onAdLoaded(Ad ad);

        default void onAdLoadFailed(ApiError error) {
            onError(error);
        }

        default void onSuccess(Ad ad) {
            onAdLoaded(ad);
        }

        default void onError(ApiError error) {
            onAdLoadFailed(error);
        }
    }

    public void load(String adId, AdDetailsCallback callback) {
        loadAd(adId, callback);
    }

    public void loadAd(String adId, AdDetailsCallback callback) {
        loadAd(adId, null, callback);
    }

    /** The ad's channel goes in the CAS channel header (none when null). */
    public void loadAd(Ad ad, AdDetailsCallback callback) {
        loadAd(ad.getId(), ad.getChannelId(), callback);
    }

    private void loadAd(String adId, String channelId, final AdDetailsCallback callback) {
        ApiService.getInstance().getCapiService().getAdDetails(adId, channelId).enqueue(new ApiCallback<RawCapiAd>() {
            @Override
            public void onSuccess(RawCapiAd result) {
                Ad ad = new CapiAdMapper().mapFromRaw(result);
                ad.setDetailsLoaded(true);
                callback.onSuccess(ad);
            }

            @Override
            public void onFail(ApiError error) {
                callback.onError(error);
            }
        });
    }
}
