/*
 * Retrofit interface that posts card details as form fields to the root path of its base URL, each
 * call carrying a secure token id and token. Responses are typed Void, so only the status and
 * headers reach the caller.
 */
package com.ebay.app.featurePurchase.networking.apis;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayFlowService {

    @POST("/")
    @FormUrlEncoded
    Call<Void> sendCreditCardRequest(
            @Field("CARDNUM") String cardNumber,
            @Field("EXPMONTH") String expiryMonth,
            @Field("EXPYEAR") String expiryYear,
            @Field("CVV2") String ccvCode,
            @Field("SECURETOKENID") String tokenId,
            @Field("SECURETOKEN") String secureToken
    );

    /**
     * Sends the same fields as the card request plus USER2, which carries the holder's first and
     * last names joined by a space.
     */
    @POST("/")
    @FormUrlEncoded
    Call<Void> sendSaveCreditCardRequest(
            @Field("CARDNUM") String cardNumber,
            @Field("EXPMONTH") String expiryMonth,
            @Field("EXPYEAR") String expiryYear,
            @Field("CVV2") String ccvCode,
            @Field("USER2") String firstLastNameWithSpace,
            @Field("SECURETOKENID") String tokenId,
            @Field("SECURETOKEN") String secureToken
    );

    class Holder {}

}
