/*
 * Hosts the welcome notification screen with a WelcomeNotificationFragment that receives the
 * activity's arguments. It shares the Notifications title and reports itself as not top level. Its
 * start helper launches it from any context with an intent that carries no extras.
 */
package com.ebay.app.notificationCenter.activities

import android.content.Context
import android.content.Intent
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.notificationCenter.fragments.WelcomeNotificationFragment

/**
 * This activity will host a WelcomeNotificationFragment
 */
class WelcomeNotificationActivity : BaseActivity2() {

    override fun getActivityTitle() = getString(R.string.Notifications)
    override fun getInitialFragment(): BaseFragment = WelcomeNotificationFragment().apply { arguments = this@WelcomeNotificationActivity.arguments }

    override fun atTopLevelScreen(): Boolean = false

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WelcomeNotificationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
