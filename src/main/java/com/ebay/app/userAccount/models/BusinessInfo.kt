/*
 * Holds a business's name, logo, website and phone number, each defaulting to an empty string.
 */
package com.ebay.app.userAccount.models

data class BusinessInfo(
    val name: String = "",
    val logoUrl: String = "",
    val websiteUrl: String = "",
    val phoneNumber: String = ""

)
