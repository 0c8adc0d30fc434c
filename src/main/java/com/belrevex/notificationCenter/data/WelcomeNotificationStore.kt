package com.belrevex.notificationCenter.data

import android.content.Context
import java.util.Date

/**
 * The welcome notification lives on the device: it is dated the first time the notification
 * centre looks at it and stays until the user deletes it.
 */
class WelcomeNotificationStore(context: Context) {

    private val prefs = context.getSharedPreferences("notificationCenter", Context.MODE_PRIVATE)

    fun date(): Date {
        if (!prefs.contains(KEY_DATE)) {
            prefs.edit().putLong(KEY_DATE, System.currentTimeMillis()).apply()
        }
        return Date(prefs.getLong(KEY_DATE, 0))
    }

    fun isDismissed() = prefs.getBoolean(KEY_DISMISSED, false)

    fun dismiss() = prefs.edit().putBoolean(KEY_DISMISSED, true).apply()

    private companion object {
        const val KEY_DATE = "welcomeDate"
        const val KEY_DISMISSED = "welcomeDismissed"
    }
}
