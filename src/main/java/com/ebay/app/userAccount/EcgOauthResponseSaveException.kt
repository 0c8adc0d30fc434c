/*
 * Runtime exception wrapping a message and, optionally, the causing throwable.
 */
package com.ebay.app.userAccount

class EcgOauthResponseSaveException(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
