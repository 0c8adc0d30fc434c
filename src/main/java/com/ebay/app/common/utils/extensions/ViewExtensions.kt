package com.ebay.app.common.utils.extensions

import android.view.View
import androidx.annotation.DimenRes

/** VISIBLE when [visible], else GONE. */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** A dimension resource in whole pixels. */
fun View.getDimensionPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/** VISIBLE when [visible], else GONE. */
fun View.setVisible(visible: Boolean) = setVisibleOrGone(visible)
