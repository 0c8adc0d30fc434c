package com.ebay.app.common.adDetails

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.utils.AppContext
import java.util.concurrent.ConcurrentHashMap

/**
 * An ad's first picture fetched ahead, from the list row that shows the ad, so that its details
 * page can show it at once: the row preloads the picture and its thumbnail under the ad's id; the
 * details page loads the picture with the thumbnail (or the preloaded picture) as placeholder.
 */
object AdDetailsImageUtils {
    private val images = ConcurrentHashMap<String, String>()
    private val thumbnails = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun loadAdImage(adId: String, imageUrl: String?, width: Int, height: Int) {
        preload(images, adId, imageUrl, width, height)
    }

    @JvmStatic
    fun loadAdThumbnail(adId: String, imageUrl: String?, width: Int, height: Int) {
        preload(thumbnails, adId, imageUrl, width, height)
    }

    @JvmStatic
    fun loadImage(adId: String, imageUrl: String, imageView: ImageView, context: Context) {
        val request = Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        val placeholder = thumbnails[adId] ?: images[adId]
        if (placeholder != null && placeholder != imageUrl) {
            request.thumbnail(Glide.with(context).load(placeholder)).into(imageView)
        } else {
            request.into(imageView)
        }
    }

    @JvmStatic
    fun loadPlaceholder(adId: String, imageView: ImageView, context: Context) {
        (thumbnails[adId] ?: images[adId])?.let { Glide.with(context).load(it).into(imageView) }
    }

    private fun preload(urls: MutableMap<String, String>, adId: String, imageUrl: String?, width: Int, height: Int) {
        if (imageUrl.isNullOrEmpty()) return
        urls[adId] = imageUrl
        Glide.with(AppContext.getAppContext()).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).preload(width, height)
    }
}
