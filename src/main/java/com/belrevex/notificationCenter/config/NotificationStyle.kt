package com.belrevex.notificationCenter.config

import androidx.annotation.DrawableRes

/** The picture a row shows while its preview loads, or when it has none. */
class NotificationStyle(@DrawableRes private val placeholder: Int) {
    fun placeholder() = placeholder
}
