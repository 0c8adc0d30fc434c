/*
 * Unchecked exception; the cause argument may be omitted and defaults null.
 */
package com.ebay.app.userAccount

class EcgOauthTokenRefreshException(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
