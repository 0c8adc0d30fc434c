/*
 * Builds the JSON body for an ad counter increment: a user id plus a list of counters, serialized
 * by Gson through @Expose and @SerializedName. The private constructor forces creation through
 * getInstance, which adds at most one counter.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO representing ad counter increment API JSON
 */
public class RawPapiAdCountIncrementRequest {

    @Expose
    @SerializedName("userId")
    private String mUserId;
    
    @Expose
    @SerializedName("counters")
    private List<RawPapiAdCounter> mAdCounters = new ArrayList<>();

    private RawPapiAdCountIncrementRequest() {
    }

    /**
     * Resolves the counter name from the event type and config. If no name maps, the request comes
     * back with no counters and no user id, so callers check isValid before sending; for example,
     * a null type gives a null name and leaves the counters empty.
     */
    public static RawPapiAdCountIncrementRequest getInstance(String userId, AdCounterType type, AppConfig appConfig) {
        RawPapiAdCountIncrementRequest obj = new RawPapiAdCountIncrementRequest();
        RawPapiAdCounter adCounter = RawPapiAdCounter.getAdCounter(appConfig, type);
        if(adCounter.isValid()) {
            obj.mAdCounters.add(adCounter);
            obj.mUserId = userId;
        }
        return obj;
    }

    /**
     * True only when getInstance added a counter.
     */
    public boolean isValid() {
        return mAdCounters != null && mAdCounters.size() > 0;
    }
}
