package com.ebay.app.common.repositories

import android.content.Context
import com.ebay.app.common.utils.AppContext

/**
 * Per user: whether the user put the message box nudge away, and where it was last shown.
 */
class NudgeRepository {
    companion object {
        private const val PREFS = "MessageBoxNudges"

        private fun prefs() = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        fun dismiss(userId: String?) {
            prefs().edit().putBoolean("dismissed_$userId", true).apply()
        }

        fun isDismissed(userId: String?): Boolean = prefs().getBoolean("dismissed_$userId", false)

        fun recordDisplayed(userId: String?, location: String) {
            prefs().edit().putString("displayed_$userId", location).apply()
        }
    }
}
