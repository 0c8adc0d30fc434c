package com.belrevex.notificationCenter.config

import androidx.core.util.Supplier
import com.belrevex.notificationCenter.data.NotificationRepository

/** What the host app provides: where notifications come from, where they lead, how they look. */
interface NotificationCenterConfig {
    fun repository(): NotificationRepository
    fun router(): Router
    fun style(): Supplier<NotificationStyle>
}
