/*
 * Wraps a single auth token that Gson reads from the JSON field named token.
 */
package com.ebay.app.userAccount.models

import com.google.gson.annotations.SerializedName

data class EcgAuthToken(
    @SerializedName("token") val ecgAuthToken: String
)
