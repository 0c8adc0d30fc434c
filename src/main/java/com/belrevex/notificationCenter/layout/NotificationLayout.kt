/*
 * Builds one notification row's views in code and gives the binder direct access to each child.
 */
package com.belrevex.notificationCenter.layout

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belrevex.notificationCenter.R

/** One row of the notification list: preview picture, title, body, date, unread dot, actions. */
class NotificationLayout(context: Context) : FrameLayout(context) {

    val titleTextView: TextView
    val bodyTextView: TextView
    val dateTextView: TextView
    val previewImageView: ImageView
    val unreadImageView: ImageView
    /**
     * Nullable, so binding code has to handle a row layout without an actions button.
     */
    val actionsImageView: ImageView?

    init {
        // Attached to this frame, so the row content becomes its child and the lookups below find
        // it.
        LayoutInflater.from(context).inflate(R.layout.notification_center_item, this, true)
        // Set here because rows made in code get no layout params from a parent's XML.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.notification_center_row)
        titleTextView = findViewById(R.id.notificationTitle)
        bodyTextView = findViewById(R.id.notificationBody)
        dateTextView = findViewById(R.id.notificationDate)
        previewImageView = findViewById(R.id.notificationPreview)
        unreadImageView = findViewById(R.id.notificationUnread)
        actionsImageView = findViewById(R.id.notificationActions)
    }
}
