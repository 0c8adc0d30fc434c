package com.ebay.app.common.data;

import com.ebay.app.common.models.AdList;

import retrofit2.Call;

/** API calls that answer app models rather than raw server models. */
public interface ApiProxyInterface {
    Call<AdList> getSimilarAds(String adId);
}
