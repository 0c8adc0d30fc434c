package com.ebay.app.common.adDetails;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;

import io.reactivex.schedulers.Schedulers;

/**
 * Counts a use of an ad (phone shown, map opened, ...) on the server's ad counters; a failure only
 * loses the count.
 */
public class AdCounterTracker {

    public void trackCounter(AdCounterType type, Ad ad) {
        ApiService.getInstance().getCapiService()
                .incrementAdCounter(type.name(), ad.getId(), null, ad.getChannelId())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> { });
    }
}
