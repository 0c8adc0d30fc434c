/*
 * Gson model of a home feed ad's price; amounts parse into BigDecimal, keeping decimal digits
 * exact, and absent keys stay null.
 */
package com.ebay.app.common.models.ad.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class RawPapiHomeFeedAdPrice(
        @Expose @SerializedName("currency") val currency: String? = null,
        @Expose @SerializedName("type") val type: String? = null,
        @Expose @SerializedName("amount") val amount: BigDecimal? = null,
        @Expose @SerializedName("highestPrice") val highestPrice: BigDecimal? = null
)
