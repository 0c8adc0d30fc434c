/*
 * Gson model of one home feed ad, with a nested price and special type; JSON keys that are absent
 * leave fields null.
 */
package com.ebay.app.common.models.ad.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiHomeFeedAd(
        @Expose @SerializedName("id") val id: String? = null,
        @Expose @SerializedName("userId") val userId: String? = null,
        @Expose @SerializedName("title") val title: String? = null,
        @Expose @SerializedName("price") val price: RawPapiHomeFeedAdPrice? = null,
        @Expose @SerializedName("pictureUrl") val pictureUrl: String? = null,
        @Expose @SerializedName("features") val features: Set<String>? = null,
        @Expose @SerializedName("specialAdType") val specialAdType: SpecialAdType? = null
)
