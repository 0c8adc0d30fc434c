/*
 * Carries the contact id returned by the contact key call.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.SerializedName

data class RawPapiSalesForceCRMResponse(
        @SerializedName("contactId")
        val contactId: String
)
