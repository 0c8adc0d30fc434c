/*
 * Unchecked exception holding a message and an optional underlying cause.
 */
package com.ebay.app.userAccount

class EcgOauthResponseDeleteException(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
