/*
 * Declares one Retrofit call that fetches a single ad by id with seller details expanded, sending
 * fixed headers that include an en_ZA site locale and basic authorization.
 */
package com.ebay.app.common.data.kong;

import com.ebay.app.common.data.kong.models.AdDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface KongApiProxyInterface {
    @GET("ads/{id}/?_expand=seller-details")
    @Headers({
            "User-Agent: Thunder Client (https://www.thunderclient.io)",
            "Content-Type: application/json",
            "X-BOLT-SITE-LOCALE: en_ZA",
            "Authorization: Basic <BASIC_AUTH_CREDENTIALS>"
    })
    Call<AdDetailsResponse> getAdDetails(@Path("id") String adId);
}
