package com.ebay.app.notificationCenter.models

/**
 * The notification centre's answer (GET notificationCenter): the user's notifications, newest
 * first, with how many are new since the last one the user saw.
 */
data class NotificationCenterResponse(
    val newNotificationCount: Int = 0,
    val totalCount: Int = 0,
    val notifications: List<Notification> = emptyList()
) {
    data class Notification(
        val id: String? = null,
        val type: String? = null,
        val title: String? = null,
        val message: String? = null,
        val deepLink: String? = null,
        val createdDate: String? = null,
        val read: Boolean = false
    )
}
