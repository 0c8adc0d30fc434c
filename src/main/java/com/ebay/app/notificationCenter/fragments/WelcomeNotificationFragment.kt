/*
 * Hosts the SDK's welcome notification screen as a child fragment inside a FrameLayout that this
 * fragment creates itself.
 */
package com.ebay.app.notificationCenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.belrevex.notificationCenter.fragment.WelcomeNotificationFragment as SdkWelcomeNotificationFragment

/** The welcome notification in full: the chat SDK's WelcomeNotificationFragment. */
class WelcomeNotificationFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.notification_center_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a configuration change the child fragment manager restores the SDK fragment
        // itself, so it is added only when the container is empty, which avoids stacking a second
        // copy.
        if (childFragmentManager.findFragmentById(R.id.notification_center_content) == null) {
            childFragmentManager.beginTransaction().replace(R.id.notification_center_content, SdkWelcomeNotificationFragment()).commit()
        }
    }
}
