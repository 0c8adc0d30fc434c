/*
 * Gives a ViewPager one inflated layout per enum constant. instantiateItem inflates the page's
 * layout, adds it to the container and returns that view itself as the page key. destroyItem
 * removes the same view, and isViewFromObject matches a view to its key by identity. The adapter
 * holds no page views of its own, so a page that is destroyed and shown again is inflated anew.
 */
package com.ebay.app.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * The first-run tutorial's pages, one per NavBarTutorialPage in its order.
 */
class NavBarTutorialAdapter(private val context: Context) : PagerAdapter() {
    private val pages = NavBarTutorialPage.values()

    override fun getCount(): Int = pages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(pages[position].layoutResId, container, false)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
