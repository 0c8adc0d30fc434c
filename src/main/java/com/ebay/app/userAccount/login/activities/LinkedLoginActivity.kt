/*
 * Overrides the login screen's route home so that the launching intent's extras are forwarded to
 * the home screen, which then replaces this activity.
 */
package com.ebay.app.userAccount.login.activities

import android.content.Intent
import com.ebay.app.common.utils.AppContext
import com.ebay.app.home.activities.HomeActivity

class LinkedLoginActivity: LoginActivity() {
    override fun navigateToHome() {
        val i = Intent()
        i.putExtras(intent.extras!!)
        i.setClass(AppContext.applicationContext(), HomeActivity::class.java)
        startActivity(i)
        finish()
    }
}
