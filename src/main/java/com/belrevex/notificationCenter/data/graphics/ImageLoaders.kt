/*
 * Provides the Glide-backed ImageLoader used when the host supplies none.
 */
package com.belrevex.notificationCenter.data.graphics

import com.bumptech.glide.Glide

object ImageLoaders {
    /** Loads with Glide. */
    @JvmStatic
    fun defaultLoader(): ImageLoader = object : ImageLoader {
        override fun load(url: String?, placeholder: Int, imageView: android.widget.ImageView) {
            // Glide ties the request to the view, replacing any earlier load into it.
            Glide.with(imageView).load(url).placeholder(placeholder).into(imageView)
        }
    }
}
