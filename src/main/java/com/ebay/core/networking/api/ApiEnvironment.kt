package com.ebay.core.networking.api

import okhttp3.HttpUrl

/**
 * One API host, given by its base URL (scheme, host, port and path ending in "/").
 */
open class ApiEnvironment(val baseUrl: String) {

    val host: String
        get() = HttpUrl.get(baseUrl).host()

    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && baseUrl == (other as ApiEnvironment).baseUrl

    override fun hashCode(): Int = baseUrl.hashCode()

    override fun toString(): String = javaClass.simpleName + "(" + baseUrl + ")"
}
