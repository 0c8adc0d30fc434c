/*
 * Maps the claims of an OAuth access token body, which Gson reads under the standard token claim
 * names, and derives a user id from the subject claim.
 */
package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

data class OauthAccessBody(
    @SerializedName("jti") val jti: String,
    @SerializedName("exp") val exp: Long,
    @SerializedName("nbf") val nbf: Long,
    @SerializedName("iat") val iat: Long,
    @SerializedName("iss") val iss: String,
    @SerializedName("sub") val sub: String,
    @SerializedName("typ") val typ: String,
    @SerializedName("azp") val azp: String,
    @SerializedName("auth_time") val authTime: Long,
    @SerializedName("session_state") val sessionState: String,
    @SerializedName("acr") val acr: String,
    @SerializedName("allowed-origins") val allowedOrigins: List<String>,
    @SerializedName("scope") val scope: String,
    @SerializedName("email_verified") val emailVerified: Boolean,
    @SerializedName("preferred_username") val preferredUsername: String,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("email") val email: String
) {
    /**
     * Takes the last colon-separated part of sub, so "f:realm:1234" gives "1234", while a sub with
     * no colon, such as "1234", gives an empty string.
     */
    val userId: String
        get() = sub.split(":").let { if (it.size > 1) it[it.size - 1] else "" }
}
