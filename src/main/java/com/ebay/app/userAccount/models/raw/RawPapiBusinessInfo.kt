/*
 * Business details mapped by Gson; with @JvmOverloads and default values, Java callers get
 * constructors that leave any omitted field as an empty string.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

data class RawPapiBusinessInfo @JvmOverloads constructor(
        @SerializedName("websiteUrl")
        var websiteUrl: String = "",
        @SerializedName("logoUrl")
        var logoUrl: String = "",
        @SerializedName("phoneNumber")
        var phoneNumber: String = "",
        @SerializedName("name")
        var name: String = ""
)
