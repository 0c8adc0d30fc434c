/*
 * Hosts the message box screen. It supplies a MessageBoxSdkFragment as the initial fragment,
 * titles the screen with the MessageBox string, and schedules message box push notifications every
 * time the activity is created.
 */
package com.ebay.app.messageBoxSdk.activities

import android.os.Bundle
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.messageBox.push.notifications.MessageBoxNotificationScheduler
import com.ebay.app.messageBoxSdk.fragments.MessageBoxSdkFragment

/**
This activity will host a MessageBoxSdkFragment
 */
class MessageBoxSdkActivity : BaseActivity2() {

    public override fun getInitialFragment(): BaseFragment {
        val fragment = MessageBoxSdkFragment()
        // A null arguments value leaves the fragment's own arguments untouched rather than
        // clearing them.
        if (arguments != null)
            fragment.arguments = arguments
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPushNotifications()
}

    override fun getActivityTitle(): String =
        getString(R.string.MessageBox)

    /**
     * Schedules message box push notifications.
     */
    private fun initPushNotifications() {
        MessageBoxNotificationScheduler().schedule()
    }
}
