/*
 * Common base for notification list holders: each one fills its row from one list item.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.entity.ListItem

abstract class BaseNotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun <T : ListItem> bind(data: T)
}
