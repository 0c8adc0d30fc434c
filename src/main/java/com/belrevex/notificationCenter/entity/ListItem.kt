package com.belrevex.notificationCenter.entity

/** A row of the notification list. */
sealed class ListItem {
    abstract val selected: Boolean
}

/** A notification from the host's store. */
data class NotificationListItem(val notification: NotificationItem, override val selected: Boolean) : ListItem() {
    fun notification() = notification
}

/** The welcome notification, kept on the device; shown while the store has none. */
data class NotificationSingleItem(val notification: NotificationItem, override val selected: Boolean) : ListItem() {
    fun notification() = notification
}
