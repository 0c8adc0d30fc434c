/*
 * Draws one dot per page of the attached pager, filling the current page's dot. It shows nothing
 * until setViewPager is called, because the page count is 0 without a pager or an adapter. After
 * that, a page-change listener keeps currentPage in step and redraws the dots.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A dot per page of a pager; the current page's dot is filled.
 */
class PageIndicatorView(context: Context) : View(context) {

    private val density = resources.displayMetrics.density
    private val radius = 4 * density
    private val gap = 8 * density
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val otherPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80FFFFFF.toInt() }
    private var pager: ViewPager? = null

    var currentPage = 0
        private set

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        // The initial page is taken from the pager, so the right dot is filled before any swipe.
        currentPage = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                invalidate()
            }
        })
        // The width depends on the page count, which is only known now, so the view asks to be
        // measured again.
        requestLayout()
    }

    /**
     * Read at each measure and draw, so a changed adapter count shows up on the next layout pass.
     */
    private val pageCount get() = pager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With 3 pages at density 2, the radius is 8 and the gap 16, so the width is 3·16 + 2·16 =
        // 80 px and the height 16 px; with 0 pages it is 0.
        val width = (pageCount * 2 * radius + (pageCount - 1).coerceAtLeast(0) * gap).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((2 * radius).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        for (page in 0 until pageCount) {
            // Each dot's centre is one radius in, plus one diameter and one gap per page before
            // it; page 1 at density 2 sits at x = 8 + 32 = 40.
            val x = radius + page * (2 * radius + gap)
            canvas.drawCircle(x, radius, radius, if (page == currentPage) selectedPaint else otherPaint)
        }
    }
}
