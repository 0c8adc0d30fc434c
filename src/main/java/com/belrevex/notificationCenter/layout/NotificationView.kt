package com.belrevex.notificationCenter.layout

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.belrevex.notificationCenter.R

/** The welcome notification in full: its title and text, and the date it arrived. */
class NotificationView(context: Context) : FrameLayout(context) {

    val date: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_center_welcome, this, true)
        date = findViewById(R.id.notificationWelcomeDate)
    }
}
