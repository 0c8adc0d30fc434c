/*
 * Wraps the home feed ads; ads stays null when the response has no ads key.
 */
package com.ebay.app.common.models.raw

import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiHomeFeedAdList(
    @SerializedName(value = "ads")
    @Expose
    var ads: ArrayList<RawPapiHomeFeedAd>? = null
)
