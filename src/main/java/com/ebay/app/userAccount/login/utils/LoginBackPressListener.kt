package com.ebay.app.userAccount.login.utils

/** A login step that takes over the Back key while it is shown (LoginActivity.setBackPressListener). */
interface LoginBackPressListener {
    fun handleBackPress()
}
