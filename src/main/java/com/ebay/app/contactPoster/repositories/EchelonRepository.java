/*
 * Fetches the revealed phone number of an ad through the CAPI service, with one shared instance
 * made on first use.
 */
package com.ebay.app.contactPoster.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.raw.RawRevealPhoneNumber;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The poster's phone number as the server reveals it (CAPI `ads/phone/{id}`).
 */
public class EchelonRepository {
    private static EchelonRepository instance;

    /**
     * Synchronized so two threads asking at once still share a single instance.
     */
    public static synchronized EchelonRepository getInstance() {
        if (instance == null) {
            instance = new EchelonRepository();
        }
        return instance;
    }

    public Single<RawRevealPhoneNumber> revealPhoneNumber(String adId) {
        // The request runs on the IO scheduler; the thread results are observed on is left to the
        // caller.
        return ApiService.getInstance().getCapiService().getRevealPhoneNumber(adId).subscribeOn(Schedulers.io());
    }
}
