/*
 * Unchecked exception taking a message and an optional cause throwable.
 */
package com.ebay.app.userAccount

class EcgTokenExchangeException(message: String?, cause: Throwable? = null) :
    RuntimeException(message, cause)
