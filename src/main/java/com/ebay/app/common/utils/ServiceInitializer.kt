package com.ebay.app.common.utils

import android.app.Application
import org.greenrobot.eventbus.EventBus

/**
 * Sets up the app-wide services before the first screen: the default event bus that the
 * screens, views and repositories post to.
 */
object ServiceInitializer {
    private var initialized = false

    @JvmStatic
    fun initialize(application: Application) {
        if (initialized) return
        initialized = true
        EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).installDefaultEventBus()
    }
}
