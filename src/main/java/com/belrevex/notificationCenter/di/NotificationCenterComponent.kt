/*
 * Builds the notification screens' parts from the host's configuration: the store, the empty-list
 * view and the list's style. Every call of repository() asks the config again, so whatever the
 * host returns at that moment is used.
 */
package com.belrevex.notificationCenter.di

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.config.NotificationCenterConfig
import com.belrevex.notificationCenter.data.NotificationRepository

/**
 * A new component is built on each ServiceLocator.component() call; it keeps only the config.
 */
class NotificationCenterComponent(private val config: NotificationCenterConfig) {

    fun repository(): NotificationRepository = config.repository()

    /** Fills the empty-list container with the "no notifications" text. */
    fun emptyViewBinder() = EmptyViewBinder()

    fun styleComponent() = StyleComponent()

    class EmptyViewBinder {
        fun bind(container: FrameLayout) {
            // Clearing first means binding the same container twice still leaves a single copy of
            // the text.
            container.removeAllViews()
            LayoutInflater.from(container.context).inflate(R.layout.notification_center_empty, container, true)
        }
    }

    class StyleComponent {
        fun styleConfig() = StyleConfig()
    }

    /** The list's background and the divider between rows. */
    class StyleConfig {
        fun backgroundRes() = R.color.notification_center_background

        /**
         * Returns a factory, so each list gets its own divider built with its own context.
         */
        fun itemDecoration(): (Context) -> RecyclerView.ItemDecoration =
            { context -> DividerItemDecoration(context, DividerItemDecoration.VERTICAL) }
    }
}
