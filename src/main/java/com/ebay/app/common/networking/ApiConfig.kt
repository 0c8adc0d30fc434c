package com.ebay.app.common.networking

import com.ebay.app.common.utils.AppEnvironment
import okhttp3.HttpUrl

/** Base URL of the classifieds API (CAPI), from the Endpoint. */
class ApiConfig {
    fun getBaseUrl(): HttpUrl = HttpUrl.get(AppEnvironment.getInstance().endpoint.capiConfig!!.baseUrl)
}
