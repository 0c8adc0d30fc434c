// Stand-in for Anko (org.jetbrains.anko:anko-commons / anko-sdk25, not served): building an
// activity's content in code — AnkoComponent/AnkoContext with setContentView, frameLayout, matchParent.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

/** Where a component builds its views: the context and the owner (e.g. the activity). */
interface AnkoContext<out T> {
    val ctx: Context
    val owner: T
}

/** A view hierarchy built in code. */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** Builds the component's views and makes them the activity's content. */
fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View {
    val view = createView(object : AnkoContext<T> {
        override val ctx: Context = activity
        override val owner: T = activity
    })
    activity.setContentView(view)
    return view
}

/** A FrameLayout set up by [init], made the activity's content. */
fun Activity.frameLayout(init: FrameLayout.() -> Unit): FrameLayout {
    val layout = FrameLayout(this)
    setContentView(layout)
    layout.init()
    return layout
}
