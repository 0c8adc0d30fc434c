package com.ebay.core.networking.api

/** The classifieds XML API (CAPI) host. */
class CapiConfig(baseUrl: String) : ApiEnvironment(baseUrl)
