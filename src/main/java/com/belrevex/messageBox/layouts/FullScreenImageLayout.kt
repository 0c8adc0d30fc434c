/*
 * Builds the full-screen picture screen's views in code: a black FrameLayout that stacks a
 * full-size ViewPager, a toolbar pinned to the top and a PageIndicatorView centred near the
 * bottom. createView fills the three lateinit fields, so the activity may only read them after
 * createView has run.
 */
package com.belrevex.messageBox.layouts

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.belrevex.messageBox.FullScreenImageActivity
import com.belrevex.messageBox.R
import com.belrevex.messageBox.views.PageIndicatorView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent

/**
 * The picture pager on black, the toolbar over its top and the page dots over its bottom.
 */
class FullScreenImageLayout : AnkoComponent<FullScreenImageActivity> {

    lateinit var viewPager: ViewPager
    lateinit var pageIndicator: PageIndicatorView
    lateinit var toolbar: Toolbar

    override fun createView(ui: AnkoContext<FullScreenImageActivity>): View {
        val context = ui.ctx
        // 16 dp in pixels for the dots' bottom margin; at density 2.0 this is 32 px.
        val margin = (16 * context.resources.displayMetrics.density).toInt()
        // A fixed id lets the framework save and restore the pager's state, such as the current
        // page.
        viewPager = ViewPager(context).apply { id = R.id.mb_id_full_screen_pager }
        toolbar = Toolbar(context)
        pageIndicator = PageIndicatorView(context)
        return FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            // FrameLayout draws later children on top, so adding the pager first puts the toolbar
            // and the dots over the pictures.
            addView(viewPager, FrameLayout.LayoutParams(matchParent, matchParent))
            addView(toolbar, FrameLayout.LayoutParams(matchParent, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            addView(pageIndicator, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                bottomMargin = margin
            })
        }
    }
}
