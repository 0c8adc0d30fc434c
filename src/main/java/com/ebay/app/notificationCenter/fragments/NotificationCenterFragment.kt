package com.ebay.app.notificationCenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belrevex.notificationCenter.fragment.NotificationsFragment
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings

/**
 * The app's notification centre screen: the chat SDK's notification list (NotificationsFragment),
 * set up with the app's notification store, links and style.
 */
class NotificationCenterFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // before super: a restored SDK fragment asks for the set-up while it is rebuilt
        NotificationCenterSettings.getInstance().configureSdk()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.notification_center_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentById(R.id.notification_center_content) == null) {
            childFragmentManager.beginTransaction().replace(R.id.notification_center_content, NotificationsFragment()).commit()
        }
    }
}
