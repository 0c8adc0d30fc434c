// Stand-in for Anko's support-v4 views (org.jetbrains.anko:anko-support-v4, not served):
// nestedScrollView {} with lparams of its child, over AndroidX's NestedScrollView.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import org.jetbrains.anko.addBuilt
import org.jetbrains.anko.withParams
import org.jetbrains.anko.wrapContent

open class _NestedScrollView(ctx: Context) : NestedScrollView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: FrameLayout.LayoutParams.() -> Unit = {}): T =
        withParams(FrameLayout.LayoutParams(width, height), init)
}

/**
 * Casts to ViewGroup, so an AnkoContext receiver throws here; Anko accepts it.
 */
fun ViewManager.nestedScrollView(init: _NestedScrollView.() -> Unit): NestedScrollView =
    addBuilt(_NestedScrollView((this as ViewGroup).context), init)
