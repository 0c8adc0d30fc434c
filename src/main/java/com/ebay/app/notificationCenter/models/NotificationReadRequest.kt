package com.ebay.app.notificationCenter.models

/** Body of PATCH notificationCenter/{id}: marks the notification read. */
data class NotificationReadRequest(val read: Boolean = true)
