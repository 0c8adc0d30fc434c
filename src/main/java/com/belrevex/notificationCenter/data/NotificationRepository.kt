package com.belrevex.notificationCenter.data

import com.belrevex.notificationCenter.entity.NotificationItem
import io.reactivex.Completable
import io.reactivex.Single

/** The host app's notification store (usually a server). */
interface NotificationRepository {
    /** The user's notifications, newest first. */
    fun notifications(): Single<List<NotificationItem>>

    fun delete(id: String): Completable

    fun markRead(id: String): Completable
}
