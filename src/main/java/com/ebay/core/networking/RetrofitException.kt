/*
 * Turns any Throwable into one RetrofitException tagged as an HTTP error response, a network I/O
 * failure or an unexpected error. Only the HTTP case fills url and response.
 */
package com.ebay.core.networking

import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

class RetrofitException private constructor(message: String?,
                                    val url: String?,
                                    val response: Response<*>?,
                                    private val type: Type,
                                    cause: Throwable?) : RuntimeException(message, cause) {

    companion object {
        @JvmStatic
        fun getException(throwable: Throwable): RetrofitException {
            return when (throwable) {
                is RetrofitException -> throwable
                is HttpException -> {
                    val response = throwable.response() as retrofit2.Response<*>?
                    val message = "${response?.code()} ${response?.message()}"
                    // The cause is null here; if the URL chain is null, toString yields the text
                    // "null" rather than a null url.
                    RetrofitException(message, response?.raw()?.request()?.url().toString(), response, Type.HTTP, null)
                }
                is IOException -> RetrofitException(throwable.message, null, null, Type.NETWORK, throwable)
                else -> RetrofitException(throwable.message, null, null, Type.UNEXPECTED, throwable)
            }
        }

        @JvmStatic
        fun asRetrofitException(t: Throwable) = getException(t)
    }

    /**
     * An UNEXPECTED error makes both checks return false.
     */
    fun isHttpError(): Boolean = type == Type.HTTP
    fun isNetworkError(): Boolean = type == Type.NETWORK

    private enum class Type {
        NETWORK,
        HTTP,
        UNEXPECTED
    }
}
