package com.ebay.app.userAccount.models.raw

/** PAPI sign-in answer (POST users/login): the user and the token later requests carry. */
data class RawPapiUserAuthentication(
    val id: String? = null,
    val email: String? = null,
    val token: String? = null
)
