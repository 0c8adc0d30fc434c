/*
 * Gson maps JSON "CAS" to this enum's only constant.
 */
package com.ebay.app.common.models.ad.raw

import com.google.gson.annotations.SerializedName

enum class SpecialAdType{
    @SerializedName("CAS")
    CAS
}
