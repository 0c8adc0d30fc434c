// Stand-in for Anko (org.jetbrains.anko:anko-sdk25, not served): building views in code inside a
// parent (textView {}, imageView {}, in a theme or not; lparams), wrapContent and the resource-typed view properties.
package org.jetbrains.anko

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Runs [init] on [view], then adds it to this parent (a ViewGroup), as Anko's ankoView does. */
fun <T : View> ViewManager.addBuilt(view: T, init: T.() -> Unit): T {
    view.init()
    (this as ViewGroup).addView(view)
    return view
}

/** Sets [params], after [init] on them, as this view's layout params (Anko's lparams). */
fun <T : View, P : ViewGroup.LayoutParams> T.withParams(params: P, init: P.() -> Unit): T {
    params.init()
    layoutParams = params
    return this
}

fun ViewManager.textView(theme: Int = 0, init: TextView.() -> Unit): TextView =
    (this as ViewGroup).ankoView({ TextView(it) }, theme, init)

fun ViewManager.imageView(theme: Int = 0, init: ImageView.() -> Unit): ImageView =
    (this as ViewGroup).ankoView({ ImageView(it) }, theme, init)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(v) = setBackgroundResource(v)

var TextView.hintResource: Int
    get() = throw UnsupportedOperationException("hintResource has no getter")
    set(v) = setHint(v)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource has no getter")
    set(v) = setTextColor(context.resources.getColor(v))
