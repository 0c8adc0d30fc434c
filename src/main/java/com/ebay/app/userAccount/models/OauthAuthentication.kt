/*
 * Holds an OAuth token response that Gson maps from snake_case JSON keys, plus factories for an
 * all-blank instance and for a reduced instance carrying only the values that get persisted.
 */
package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

data class OauthAuthentication(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("expires_in") val expirationTimeInSeconds: Long,
    @SerializedName("refresh_expires_in") val refreshExpirationTimeInSeconds: Long,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("id_token") val idToken: String,
    @SerializedName("not-before-policy") val notBeforePolicy: Int,
    @SerializedName("session_state") val sessionState: String,
    @SerializedName("scope") val scope: String
){
    companion object {
        /**
         * Every string is blank and every number zero, giving a non-null value to use when no
         * login exists.
         */
        fun emptyOauthAuthentication() = OauthAuthentication("", 0, 0, "", "", "", 0, "", "")
        /**
         * Refresh expiry, not-before policy and scope are reset to zero or blank, and the token
         * type is always fixed to bearer, whatever was stored.
         */
        fun authenticationForStorage(
            accessToken: String = "",
            refreshToken: String = "",
            idToken: String = "",
            sessionState: String = "",
            expirationTimeInSeconds: Long = 0
        ) = OauthAuthentication(
            accessToken = accessToken,
            expirationTimeInSeconds = expirationTimeInSeconds,
            refreshExpirationTimeInSeconds = 0,
            refreshToken = refreshToken,
            tokenType =  "bearer",
            idToken = idToken,
            notBeforePolicy = 0,
            sessionState = sessionState,
            scope = ""
        )
    }
}
