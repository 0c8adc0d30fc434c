/*
 * Runtime exception carrying a nullable message and an optional cause.
 */
package com.ebay.app.userAccount

class EcgSharedContentIdInitializationException(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
