package com.belrevex.notificationCenter.di

/**
 * Gives the notification screens their parts, built from the host app's configuration.
 */
class ServiceLocator private constructor() {

    fun component() = NotificationCenterComponent(com.belrevex.notificationCenter.ServiceLocator.get().config())

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun getInstance() = instance
    }
}
