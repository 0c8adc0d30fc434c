/*
 * Holds the consent string and vendor list version that the accept-all consent call returns.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

data class RawPapiGdprAcceptAllResponse (
        @SerializedName("consentString")
        val consentString: String,
        @SerializedName("vendorListVersion")
        val vendorListVersion: Long
)
