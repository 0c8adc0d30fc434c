package com.ebay.app.common.utils.extensions

import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

/** VISIBLE when [visible], else GONE. */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** A dimension resource in whole pixels. */
fun View.getDimensionPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/** VISIBLE when [visible], else GONE. */
fun View.setVisible(visible: Boolean) = setVisibleOrGone(visible)

/** Shows the drawable resource [id] at the start of the text (0 clears it). */
fun TextView.setDrawableResource(@DrawableRes id: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0)
