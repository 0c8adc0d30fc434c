/*
 * The data a list row needs; the welcome row shares this shape under a fixed id.
 */
package com.belrevex.notificationCenter.entity

import java.util.Date

/** One notification as the list shows it. */
data class NotificationItem(
    val id: String,
    val title: String?,
    val body: String?,
    val date: Date,
    val deepLink: String?,
    val unread: Boolean,
    val previewUrl: String? = null
) {
    companion object {
        /**
         * Selection and pending deletes are keyed by id, so this id must never match a store
         * notification.
         */
        const val WELCOME_ID = "welcome"
    }
}
