/*
 * Small helpers for observing LiveData, toggling view visibility and showing dates.
 */
package com.belrevex.notificationCenter.extensions

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.Date

/**
 * Lets a plain Kotlin lambda act as the observer.
 */
fun <T> LiveData<T>.observe(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner, Observer<T> { block(it) })

fun View.setVisible(visible: Boolean) {
    // INVISIBLE keeps the view's space in the layout, unlike setGone.
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.setGone(gone: Boolean) {
    // The flag's sense is inverted from setVisible: true hides the view and frees its space.
    visibility = if (gone) View.GONE else View.VISIBLE
}

/** "5 minutes ago", "yesterday", a date further back. */
fun Date.toDisplayString(context: Context): String =
    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/** The date in the device's long format. */
fun Date.format(context: Context): String = android.text.format.DateFormat.getLongDateFormat(context).format(this)
