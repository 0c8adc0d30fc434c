/*
 * Declares Retrofit form-encoded POSTs to an OpenID Connect token endpoint under a per-country
 * realm. authenticateUser sends a username and password and returns a Single, while
 * refreshTokenSync sends a refresh token and returns a Call the caller executes or enqueues
 * itself. Callers supply grant_type and scope on every call. Retrofit URL-encodes countryPath, so
 * a slash in it is escaped rather than adding a path segment.
 */
package com.ebay.app.common.networking

import com.ebay.app.userAccount.models.OauthAuthentication
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface EcgOauthService {

    @FormUrlEncoded
    @POST("auth/realms/{countryPath}/protocol/openid-connect/token")
    fun authenticateUser(
        @Path("countryPath") countryPath: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("scope") scope: String,
        @Field("client_id") client_id: String,
        @Field("grant_type") grant_type: String
    ): Single<OauthAuthentication>

    @FormUrlEncoded
    @POST("auth/realms/{countryPath}/protocol/openid-connect/token")
    fun refreshTokenSync(
        @Path("countryPath") countryPath: String,
        @Field("refresh_token") refreshToken: String,
        @Field("scope") scope: String,
        @Field("client_id") client_id: String,
        @Field("grant_type") grant_type: String
    ): Call<OauthAuthentication>
}
