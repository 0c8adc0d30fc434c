package com.ebay.app.notificationCenter.utils

import com.belrevex.notificationCenter.ServiceLocator
import com.ebay.app.R
import com.ebay.app.common.utils.AppContext
import com.ebay.app.notificationCenter.NotificationCenterSdkConfig
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository
import com.ebay.app.userAccount.UserAccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Whether the app shows the notification centre, the count of new notifications its badge shows,
 * and the set-up of the chat SDK's notification screens.
 */
class NotificationCenterSettings private constructor() {

    /** Notifications newer than the last one the user saw, as the server last said. */
    var newNotificationCount = 0
        private set

    /** Switched on for the app, and a user signed in: notifications are a signed-in user's. */
    fun isNotificationCenterEnabled() = AppContext.getContext().resources.getBoolean(R.bool.notification_center_enabled) &&
        UserAccountManager.getInstance().isLoggedIn

    /** Asks the server for the count of new notifications; a failed call keeps the last count. */
    fun refreshBadge() {
        NotificationCenterRepository().newNotificationCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newNotificationCount = it }, {})
    }

    /** The user has looked at the list: nothing is new any more. */
    fun onNotificationsSeen() {
        newNotificationCount = 0
    }

    /** Gives the SDK's notification screens the app's store, links and style (once). */
    fun configureSdk() {
        if (!ServiceLocator.get().isConfigured()) {
            ServiceLocator.get().configure(NotificationCenterSdkConfig())
        }
    }

    companion object {
        private val instance = NotificationCenterSettings()

        @JvmStatic
        fun getInstance() = instance
    }
}
