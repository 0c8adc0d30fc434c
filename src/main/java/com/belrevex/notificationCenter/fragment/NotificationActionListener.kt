package com.belrevex.notificationCenter.fragment

import com.belrevex.notificationCenter.entity.NotificationItem

/** How a row reaches the list: selecting rows (long press, or a tap while some are selected). */
interface NotificationActionListener {
    fun onItemSelected(item: NotificationItem)

    fun hasSelectedItems(): Boolean
}
