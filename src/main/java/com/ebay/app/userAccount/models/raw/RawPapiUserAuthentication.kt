package com.ebay.app.userAccount.models.raw

/** PAPI sign-in answer (POST users/login): the user and the token later requests carry. */
data class RawPapiUserAuthentication(
    @JvmField val userId: String? = null,
    @JvmField val email: String? = null,
    @JvmField val token: String? = null
)
