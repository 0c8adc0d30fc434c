/*
 * Hosts the notification center. It supplies a NotificationCenterFragment carrying the activity's
 * arguments, titles the screen Notifications and reports itself as not a top-level screen. It also
 * sends an openNotificationCenter analytics event each time onCreate runs, including when the
 * activity is recreated.
 */
package com.ebay.app.notificationCenter.activities

import android.os.Bundle
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.notificationCenter.fragments.NotificationCenterFragment

/**
 * This activity will host a NotificationCenterFragment
 */
class NotificationCenterActivity : BaseActivity2() {

    override fun getActivityTitle() = getString(R.string.Notifications)
    override fun getInitialFragment(): BaseFragment = NotificationCenterFragment().apply { arguments = this@NotificationCenterActivity.arguments }
    override fun atTopLevelScreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackOpenNotificationCenter()
    }

    private fun trackOpenNotificationCenter() = AnalyticsTracker().trackEvent("openNotificationCenter")
}
