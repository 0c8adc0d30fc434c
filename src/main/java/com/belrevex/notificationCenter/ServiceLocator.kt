package com.belrevex.notificationCenter

import com.belrevex.notificationCenter.config.NotificationCenterConfig

/**
 * Holds the configuration the host app gives the notification centre (router, style, data) before
 * the first notification screen is built.
 */
class ServiceLocator private constructor() {

    private var config: NotificationCenterConfig? = null

    fun config(): NotificationCenterConfig =
        config ?: throw IllegalStateException("The notification centre is not configured")

    fun isConfigured() = config != null

    fun configure(config: NotificationCenterConfig) {
        this.config = config
    }

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun get() = instance
    }
}
