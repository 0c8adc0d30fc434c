/*
 * Shows notifications and the welcome row through a ListAdapter. The background executor runs each
 * task inline, so list comparison happens on the thread that submits the list. Rows count as the
 * same row when their notification ids match, and as unchanged when they are equal.
 * NotificationSingleItem rows get the welcome holder and all others get the normal holder. Both
 * holders are built on a NotificationLayout and receive the shared action listener.
 */
package com.belrevex.notificationCenter.adaptor

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.belrevex.notificationCenter.adaptor.viewholder.BaseNotificationViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.NotificationViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.WelcomeNotificationViewHolder
import com.belrevex.notificationCenter.entity.ListItem
import com.belrevex.notificationCenter.entity.NotificationListItem
import com.belrevex.notificationCenter.entity.NotificationSingleItem
import com.belrevex.notificationCenter.fragment.NotificationActionListener
import com.belrevex.notificationCenter.layout.NotificationLayout
import java.util.concurrent.Executor

/**
 * The notification rows and the welcome row. Lists are a page or two long, so they are compared
 * on the calling thread.
 */
class NotificationsAdapter(private val listener: NotificationActionListener) :
    ListAdapter<ListItem, BaseNotificationViewHolder>(
        AsyncDifferConfig.Builder(DIFF).setBackgroundThreadExecutor(Executor { it.run() }).build()
    ) {

    // Makes getItem public so other classes can read a row by its position.
    public override fun getItem(position: Int): ListItem = super.getItem(position)

    override fun getItemViewType(position: Int) = if (getItem(position) is NotificationSingleItem) TYPE_WELCOME else TYPE_NOTIFICATION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNotificationViewHolder {
        val layout = NotificationLayout(parent.context)
        // Both row types share one layout class and differ only in the holder that binds them.
        return if (viewType == TYPE_WELCOME) WelcomeNotificationViewHolder(layout, listener) else NotificationViewHolder(layout, listener)
    }

    override fun onBindViewHolder(holder: BaseNotificationViewHolder, position: Int) = holder.bind(getItem(position))

    private companion object {
        const val TYPE_NOTIFICATION = 0
        const val TYPE_WELCOME = 1

        val DIFF = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = idOf(oldItem) == idOf(newItem)

            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem

            // The when needs no else branch, so these two are the only kinds of ListItem.
            fun idOf(item: ListItem) = when (item) {
                is NotificationListItem -> item.notification.id
                is NotificationSingleItem -> item.notification.id
            }
        }
    }
}
