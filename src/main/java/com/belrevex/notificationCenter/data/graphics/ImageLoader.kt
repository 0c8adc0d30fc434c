package com.belrevex.notificationCenter.data.graphics

import android.widget.ImageView
import androidx.annotation.DrawableRes

interface ImageLoader {
    /** Shows the picture at url in the view; the placeholder while loading and when url is null. */
    fun load(url: String?, @DrawableRes placeholder: Int, imageView: ImageView)
}
