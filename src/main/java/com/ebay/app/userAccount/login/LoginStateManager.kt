package com.ebay.app.userAccount.login

import com.ebay.app.common.networking.api.apiModels.ApiError

/**
 * What the login screens share while a sign-in is under way: the device's push token (Home stores
 * it here; no login request carries it) and the error of the last failed login, which the login
 * form shows.
 */
class LoginStateManager private constructor() {

    var pushToken: String? = null

    var loginError: ApiError? = null

    /** Forgets the state of the finished sign-in. */
    fun clear() {
        loginError = null
    }

    companion object {
        private val instance = LoginStateManager()

        @JvmStatic
        fun getInstance(): LoginStateManager = instance
    }
}
