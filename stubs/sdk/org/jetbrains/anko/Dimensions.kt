// Stand-in for Anko (org.jetbrains.anko:anko-commons, not served): dip and dimen of Context and View.
package org.jetbrains.anko

import android.content.Context
import android.view.View

/** dp to whole pixels for the context's screen density. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

/** A dimension resource in whole pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dimen(resource: Int): Int = context.dimen(resource)
