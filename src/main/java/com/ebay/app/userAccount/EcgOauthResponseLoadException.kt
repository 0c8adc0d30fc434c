/*
 * Unchecked exception with a message and an optional cause, defaulting null.
 */
package com.ebay.app.userAccount

class EcgOauthResponseLoadException(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
