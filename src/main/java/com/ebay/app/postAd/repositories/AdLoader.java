/*
 * Wraps the PAPI draft endpoints for a single draft. saveDraft maps the Ad to its raw draft form,
 * sends it asynchronously and reports through DraftAdCallback. loadDraft reads the draft back
 * synchronously and maps it to an Ad. deleteDraft sends a delete without reporting the result. The
 * service is looked up on each call rather than held.
 */
package com.ebay.app.postAd.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.mapping.AdToRawAdMapper;
import com.ebay.app.common.models.mapping.DraftPapiAdMapper;
import com.ebay.app.common.networking.PapiService;
import com.ebay.core.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's remote draft ad (PAPI draftAd).
 */
public class AdLoader {
    private static final String TAG = Logger.createTag(AdLoader.class);
    private static final AdLoader sInstance = new AdLoader();

    public static AdLoader getInstance() {
        return sInstance;
    }

    private PapiService service() {
        return ApiService.getInstance().getPapiService();
    }

    /** Saves the draft remotely; the callback hears how it went. */
    public void saveDraft(Ad ad, final DraftAdCallback callback) {
        RawPapiAd raw = new AdToRawAdMapper().getRawDraftPapiAd(ad);
        service().saveDraft(raw).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a 2xx response counts as success; an HTTP error and a network failure both
                // end in onFailure.
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /** Sends the draft at once. */
    public void syncDraft(Ad ad, DraftAdCallback callback) {
        saveDraft(ad, callback);
    }

    /** The remote draft, read on the caller's thread; null when there is none or it can't be read. */
    public Ad loadDraft() {
        try {
            // execute blocks and makes the network call on the caller's thread, so call this off
            // the main thread, where Android refuses network work; that error is caught below and
            // yields null.
            Response<RawPapiAd> response = service().getDraft().execute();
            // A successful response without a body also yields null.
            if (response.isSuccessful() && response.body() != null) {
                return new DraftPapiAdMapper().mapFromRaw(response.body());
            }
        } catch (Exception e) {
            Logger.error(TAG, "Could not load the remote draft", e);
        }
        return null;
    }

    public void deleteDraft() {
        service().deleteDraft().enqueue(new Callback<Void>() {
            // The response is not inspected; only a transport failure is logged.
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Logger.warn(TAG, "Could not delete the remote draft");
            }
        });
    }
}
