/*
 * Holds the live values a notification row shows and turns the row's taps into selection or
 * opening. bind copies one NotificationListItem into the LiveData fields and keeps its
 * NotificationItem; the click handlers act on that kept item, so they do nothing until bind has
 * run. Opening clears the unread flag on screen first and then tells the store, and emits the deep
 * link through actions.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.di.ServiceLocator
import com.belrevex.notificationCenter.entity.ListItem
import com.belrevex.notificationCenter.entity.NotificationItem
import com.belrevex.notificationCenter.entity.NotificationListItem
import com.belrevex.notificationCenter.entity.NotificationMenuItem
import com.belrevex.notificationCenter.fragment.NotificationActionListener
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * A notification row: a tap opens it (and marks it read), or selects it while others are
 * selected; a long press selects it.
 */
internal class NotificationViewHolderViewModel(private val listener: NotificationActionListener) {

    /**
     * Each field is set only in bind, except unread, which open also clears.
     */
    val title = MutableLiveData<String?>()
    val body = MutableLiveData<String?>()
    val date = MutableLiveData<Date>()
    val preview = MutableLiveData<String?>()
    val unread = MutableLiveData<Boolean>()
    val selected = MutableLiveData<Boolean>()
    /**
     * True only when the notification has a deep link, since the one menu entry opens that link.
     */
    val actionsVisible = MutableLiveData<Boolean>()
    /** The deep link to open. */
    val actions = MutableLiveData<String>()
    val menuItems = MutableLiveData<List<NotificationMenuItem>>()

    /**
     * Null until the first bind, so every handler returns early before then.
     */
    private var item: NotificationItem? = null

    fun bind(data: ListItem) {
        // Throws ClassCastException for any other ListItem kind, so this model may be bound only
        // to notification rows.
        val row = data as NotificationListItem
        val notification = row.notification
        item = notification
        title.value = notification.title
        body.value = notification.body
        date.value = notification.date
        preview.value = notification.previewUrl
        unread.value = notification.unread
        selected.value = row.selected
        actionsVisible.value = notification.deepLink != null
    }

    fun onLongClick() {
        item?.let { listener.onItemSelected(it) }
    }

    /**
     * While any row is selected, a tap toggles this row in the selection instead of opening it.
     */
    fun onClick() {
        val notification = item ?: return
        if (listener.hasSelectedItems()) {
            listener.onItemSelected(notification)
        } else {
            open(notification)
        }
    }

    fun onActionsClick() {
        val notification = item ?: return
        // One entry whose action ignores the context it is given and opens the notification.
        menuItems.value = listOf(NotificationMenuItem(R.string.notification_center_open) { open(notification) })
    }

    private fun open(notification: NotificationItem) {
        // Both checks must pass, so a second tap on an already read row sends no second markRead.
        if (notification.unread && unread.value == true) {
            unread.value = false
            // Not kept or awaited, and both handlers are empty, so the dot stays cleared whatever
            // the store answers.
            ServiceLocator.getInstance().component().repository().markRead(notification.id)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        }
        notification.deepLink?.let { actions.value = it }
    }
}
