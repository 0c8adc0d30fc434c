package com.ebay.app.common.models

import com.ebay.app.R
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings

class NotificationsDrawerMenuItem : DrawerMenuItem(NotificationCenterActivity::class.java,
        R.string.Notifications,
        R.drawable.ic_menu_saved_search,
        BadgeType.NUMERIC,
        0) {
    /**
     * Read on every call, so the item follows the current notification center setting.
     */
    override fun isEnabled() = NotificationCenterSettings.getInstance().isNotificationCenterEnabled()

    init {
        mAnalyticsLabelWhenNotLoggedIn = "Burger"
        // the count of new notifications the server last gave (Home asks for it on start)
        mCount = NotificationCenterSettings.getInstance().newNotificationCount
    }

}
