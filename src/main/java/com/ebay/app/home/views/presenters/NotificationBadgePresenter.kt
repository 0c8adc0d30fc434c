package com.ebay.app.home.views.presenters

import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Drives the home notification badge: hidden while the notification centre is off (signed out),
 * otherwise shown with the count of new notifications from the server (tinted icon and count when
 * there are any, "99+" above 99). A failed count leaves the badge without a count.
 */
class NotificationBadgePresenter(private val view: NotificationBadgeContract) {

    interface NotificationBadgeContract {
        fun show()
        fun hide()
        fun showCount()
        fun hideCount()
        fun setBadgeText(text: String)
        fun openNotificationCenter()
        fun applyTintedIcon()
        fun applyDefaultIcon()
    }

    private var disposable: Disposable? = null

    fun onStart() {
        if (!NotificationCenterSettings.getInstance().isNotificationCenterEnabled()) {
            view.hide()
            return
        }
        view.show()
        showCount(0)
        disposable?.dispose()
        disposable = NotificationCenterRepository().newNotificationCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCount(it) }, { showCount(0) })
    }

    fun onStop() {
        disposable?.dispose()
        disposable = null
    }

    fun onBadgeClicked() {
        view.openNotificationCenter()
    }

    private fun showCount(count: Int) {
        if (count > 0) {
            view.setBadgeText(if (count > MAX_COUNT) "$MAX_COUNT+" else count.toString())
            view.showCount()
            view.applyTintedIcon()
        } else {
            view.hideCount()
            view.applyDefaultIcon()
        }
    }

    companion object {
        private const val MAX_COUNT = 99
    }
}
