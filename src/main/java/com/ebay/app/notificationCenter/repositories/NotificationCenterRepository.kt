/*
 * Backs the SDK's notification list with mockableService. Each call is deferred, so the service is
 * looked up and the request is made only on subscribe. A successful list load also resets the
 * server's new count and the local badge count in NotificationCenterSettings. newNotificationCount
 * fetches the same list just to read its count.
 */
package com.ebay.app.notificationCenter.repositories

import com.belrevex.notificationCenter.data.NotificationRepository
import com.belrevex.notificationCenter.entity.NotificationItem
import com.ebay.app.common.data.ApiService
import com.ebay.app.notificationCenter.models.NotificationCenterResponse
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings
import io.reactivex.Completable
import io.reactivex.Single
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The signed-in user's notifications on the notification-centre server (MockableService): list,
 * delete, mark read. Loading the list counts as having seen it, so the new-notification count is
 * reset on the server.
 */
class NotificationCenterRepository : NotificationRepository {

    private fun service() = ApiService.getInstance().mockableService

    override fun notifications(): Single<List<NotificationItem>> =
        Single.defer { service().getNotifications() }
            .map { response -> response.notifications.map { toItem(it) } }
            .doOnSuccess {
                // The reset runs on its own and its error is swallowed, so a failed reset does not
                // fail the list handed to the SDK.
                service().newNotificationCount(NEW_NOTIFICATION_COUNT).onErrorComplete().subscribe()
                NotificationCenterSettings.getInstance().onNotificationsSeen()
            }

    fun newNotificationCount(): Single<Int> = Single.defer { service().getNotifications() }.map { it.newNotificationCount }

    override fun delete(id: String): Completable = Completable.defer { service().deleteNotification(id) }

    override fun markRead(id: String): Completable = Completable.defer { service().readNotification(id) }

    /**
     * A missing id becomes an empty string, and unread is the inverse of the server's read flag.
     */
    private fun toItem(n: NotificationCenterResponse.Notification) =
        NotificationItem(n.id ?: "", n.title, n.message, parseDate(n.createdDate), n.deepLink, !n.read)

    /**
     * A null or unparseable createdDate falls back to the current time rather than failing the
     * whole list.
     */
    private fun parseDate(date: String?): Date {
        if (date == null) return Date()
        return try {
            SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
    }

    private companion object {
        /** The id under which DELETE notificationCenter/{id} resets the new-notification count. */
        const val NEW_NOTIFICATION_COUNT = "newNotificationCount"
        /**
         * The trailing Z expects a numeric offset, such as +0100, after the milliseconds.
         */
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    }
}
