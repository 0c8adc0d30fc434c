/*
 * Holds what the welcome row shows and turns its taps into selection or a dismiss event. Its texts
 * and picture are resource ids fixed in bind; only the date, unread flag and selection come from
 * the bound item.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.entity.ListItem
import com.belrevex.notificationCenter.entity.NotificationItem
import com.belrevex.notificationCenter.entity.NotificationSingleItem
import com.belrevex.notificationCenter.fragment.NotificationActionListener
import java.util.Date

/** The welcome row: texts and picture from resources; a tap opens it in full. */
internal class WelcomeNotificationViewHolderViewModel(private val listener: NotificationActionListener) {

    /**
     * Resource ids, not text, so the view must resolve them as string and drawable resources.
     */
    val title = MutableLiveData<Int>()
    val body = MutableLiveData<Int>()
    val date = MutableLiveData<Date>()
    val preview = MutableLiveData<Int>()
    val unread = MutableLiveData<Boolean>()
    val selected = MutableLiveData<Boolean>()
    /**
     * Fires on each plain tap; this model never marks the row read.
     */
    val dismiss = MutableLiveData<Unit>()

    private var item: NotificationItem? = null

    fun bind(data: ListItem) {
        // Throws ClassCastException unless the row is the welcome item.
        val row = data as NotificationSingleItem
        item = row.notification
        title.value = R.string.notification_center_welcome_title
        body.value = R.string.notification_center_welcome_body
        date.value = row.notification.date
        preview.value = R.drawable.notification_center_welcome
        unread.value = row.notification.unread
        selected.value = row.selected
    }

    fun onLongClick() {
        item?.let { listener.onItemSelected(it) }
    }

    /**
     * Like a notification row, a tap only toggles selection while others are selected.
     */
    fun onClick() {
        val welcome = item ?: return
        if (listener.hasSelectedItems()) {
            listener.onItemSelected(welcome)
        } else {
            dismiss.value = Unit
        }
    }
}
