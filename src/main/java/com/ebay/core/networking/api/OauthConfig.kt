package com.ebay.core.networking.api

/** The OAuth token host (EcgOauthService). */
class OauthConfig(baseUrl: String) : ApiEnvironment(baseUrl)
