/*
 * Every field defaults to empty, and @JvmOverloads gives Java callers the shorter constructors.
 */
package com.ebay.app.userAccount.models

data class UserExternalReference @JvmOverloads constructor(
        val rel: String = "",
        val userId: String = "",
        val userDisplayName: String = ""
)
