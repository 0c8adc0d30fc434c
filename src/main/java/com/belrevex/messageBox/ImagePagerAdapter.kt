/*
 * Gives a ViewPager one page per picture URL. instantiateItem builds a full-size ImageView, adds
 * it to the container, starts a Glide load into it and returns the view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes the same view.
 */
package com.belrevex.messageBox

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/**
 * A page per picture URL, each picture fitted to the screen.
 */
class ImagePagerAdapter(private val context: Context, private val imageUrls: List<String>) : PagerAdapter() {

    override fun getCount() = imageUrls.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            contentDescription = context.getString(R.string.MessageBoxPicture)
        }
        // The page has to be in the container before it is returned, because the pager only shows
        // views the adapter added there.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Glide.with(image).load(imageUrls[position]).into(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
