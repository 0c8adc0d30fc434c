package com.belrevex.notificationCenter.config

import android.content.Context

interface Router {
    /** Opens what a notification's deep link points at. */
    fun route(context: Context, deepLink: String)

    /** The welcome notification was opened: the host shows it in full. */
    fun dismiss(context: Context)
}
