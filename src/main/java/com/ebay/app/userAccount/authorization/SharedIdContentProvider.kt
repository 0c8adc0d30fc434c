package com.ebay.app.userAccount.authorization

/**
 * The sign-in shared between the company's apps on the device. Sharing is a sign-in service this
 * build does not have: it is off, so each sign-in keeps its own tokens.
 */
class SharedIdContentProvider private constructor() {

    fun isSharedIdEnabled(): Boolean = false

    companion object {
        private val instance = SharedIdContentProvider()

        @JvmStatic
        fun instance(): SharedIdContentProvider = instance
    }
}
