package com.belrevex.messageBox.extensions

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.annotation.StyleRes
import com.belrevex.messageBox.utils.CalculatedMargins
import io.reactivex.Observable

/** Takes the picture (android:src), padding and size (android:layout_width/height) of the style. */
fun <T : View> T.applyStyle(@StyleRes style: Int): T {
    val attrs = context.obtainStyledAttributes(style,
        intArrayOf(android.R.attr.padding, android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.src))
    if (this is ImageView && attrs.hasValue(3)) setImageDrawable(attrs.getDrawable(3))
    if (attrs.hasValue(0)) attrs.getDimensionPixelSize(0, 0).let { setPadding(it, it, it, it) }
    layoutParams?.let { params ->
        params.width = attrs.getLayoutDimension(1, params.width)
        params.height = attrs.getLayoutDimension(2, params.height)
    }
    attrs.recycle()
    return this
}

/** The style's android:background, or null. */
fun View.resolveBackground(@StyleRes style: Int): Drawable? {
    val attrs = context.obtainStyledAttributes(style, intArrayOf(android.R.attr.background))
    val background = attrs.getDrawable(0)
    attrs.recycle()
    return background
}

/** The style's android:gravity (vertical part), centred when it has none. */
fun resolveGravity(view: View, @StyleRes style: Int): Int {
    val attrs = view.context.obtainStyledAttributes(style, intArrayOf(android.R.attr.gravity))
    val gravity = attrs.getInt(0, Gravity.CENTER_VERTICAL) and Gravity.VERTICAL_GRAVITY_MASK
    attrs.recycle()
    return gravity
}

/** The style's top and bottom margins, each [defaults]' value where the style has none. */
fun resolveMargins(view: View, @StyleRes style: Int, defaults: CalculatedMargins): CalculatedMargins {
    val attrs = view.context.obtainStyledAttributes(style, intArrayOf(android.R.attr.layout_marginTop, android.R.attr.layout_marginBottom))
    val margins = CalculatedMargins(attrs.getDimensionPixelSize(0, defaults.top), attrs.getDimensionPixelSize(1, defaults.bottom))
    attrs.recycle()
    return margins
}

/** The view's visibility each time it changes (and at first). */
fun View.visibilityChanges(): Observable<Int> = Observable.create<Int> { emitter ->
    val listener = ViewTreeObserver.OnGlobalLayoutListener { emitter.onNext(visibility) }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    emitter.onNext(visibility)
    emitter.setCancellable { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
}.distinctUntilChanged()

/** Subscribes with [onNext]. */
fun <T> Observable<T>.subscribeBy(onNext: (T) -> Unit) = subscribe { onNext(it) }
