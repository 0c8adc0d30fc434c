package com.belrevex.messageBox.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/** Builds the component's views for [context] as a list row (full width). */
fun AnkoComponent<Context>.wrap(context: Context): View {
    val view = createView(object : AnkoContext<Context> {
        override val ctx: Context = context
        override val owner: Context = context
    })
    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return view
}

fun AnkoComponent<Context>.createView(context: Context): View = wrap(context)

/** Keeps this subscription in [composite]. */
fun Disposable.compose(composite: CompositeDisposable): Disposable = addTo(composite)

/** Runs [action] for each item. */
fun <T> Observable<T>.onAction(action: (T) -> Unit): Disposable = subscribe { action(it) }

/** Shown only while it has text. */
fun TextView.makeVisibleIfNotEmpty() = setVisible(!text.isNullOrEmpty())

object ClipboardUtils {
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}

/** Runs [action] for each item. */
fun <T> Observable<T>.bindAction(action: (T) -> Unit): Disposable = onAction(action)

fun <T> Observable<T>.subscribeOnNext(action: (T) -> Unit): Disposable = onAction(action)

/** Only the first click within a second counts (as the rows' picture taps). */
fun <T> Observable<T>.throttleClicks(): Observable<T> = throttleFirst(1, TimeUnit.SECONDS)

/** Loads the picture at [url] with [options]. */
fun ImageView.loadImage(url: String, options: RequestOptions) {
    Glide.with(this).load(url).apply(options).into(this)
}
