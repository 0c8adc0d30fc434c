/*
 * Declares notification-center calls that return Rx types, each simpler than the matching call in
 * PapiService. deleteNotification and newNotificationCount both send DELETE
 * notificationCenter/{id}, and readNotification sends PATCH with no body. Each Completable errors
 * on a non-2xx reply.
 */
package com.ebay.app.common.networking

import com.ebay.app.notificationCenter.models.NotificationCenterResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface MockableService {

    @GET("notificationCenter")
    fun getNotifications(): Single<NotificationCenterResponse>

    @DELETE("notificationCenter/{id}")
    fun deleteNotification(@Path("id") id: String): Completable

    @DELETE("notificationCenter/{id}")
    fun newNotificationCount(@Path("id") id: String): Completable

    @PATCH("notificationCenter/{id}")
    fun readNotification(@Path("id") id: String): Completable
}
