package com.belrevex.notificationCenter.entity

import android.content.Context
import androidx.annotation.StringRes

/** An entry of a row's actions menu. */
class NotificationMenuItem(@StringRes val title: Int, private val action: (Context) -> Unit) {
    fun onClick(context: Context) = action(context)
}
