/*
 * Holds JWT claims decoded by Gson, and derives a user id from the subject claim.
 */
package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

data class OauthBody(
    @SerializedName("jti") val jti: String,
    @SerializedName("exp") val exp: Long,
    @SerializedName("nbf") val nbf: Long,
    @SerializedName("iat") val iat: Long,
    @SerializedName("iss") val iss: String,
    @SerializedName("aud") val aud: String,
    @SerializedName("sub") val sub: String,
    @SerializedName("typ") val typ: String,
    @SerializedName("azp") val azp: String,
    @SerializedName("auth_time") val authTime: Long,
    @SerializedName("session_state") val sessionState: String,
    @SerializedName("acr") val acr: String,
    @SerializedName("email_verified") val emailVerified: Boolean,
    @SerializedName("preferred_username") val preferredUsername: String,
    @SerializedName("email") val email: String
) {
    /**
     * Takes the last colon-separated part of sub, so "a:b:42" gives "42". A sub with no colon
     * yields an empty string, not the sub itself.
     */
    fun getUserId(): String {
        val subStringList = sub.split(":").takeIf { it.size > 1 }
        return subStringList?.get(subStringList.size - 1) ?: ""
    }
}
