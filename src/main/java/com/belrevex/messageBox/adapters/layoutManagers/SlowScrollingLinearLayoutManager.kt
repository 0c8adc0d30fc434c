/*
 * Gives a LinearLayoutManager whose smooth scrolls move more slowly, by swapping in a
 * LinearSmoothScroller with a larger time per pixel.
 */
package com.belrevex.messageBox.adapters.layoutManagers

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SlowScrollingLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        SlowSmoothScroller(recyclerView, recyclerView.context)
                .apply {
                    // The target must be set before startSmoothScroll, or the scroller has no
                    // position to move toward.
                    targetPosition = position
                }
                .also { scroller ->
                    startSmoothScroll(scroller)
                }
    }

    companion object {
        private class SlowSmoothScroller(private val recyclerView: RecyclerView, context: Context): LinearSmoothScroller(context) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The stock scroller uses 25f per densityDpi, so this doubles the time per pixel;
                // at 480 dpi it is about 0.104 ms, so 1000 px takes roughly 104 ms.
                val res = 50f/displayMetrics.densityDpi
                return res
            }
        }
    }
}
