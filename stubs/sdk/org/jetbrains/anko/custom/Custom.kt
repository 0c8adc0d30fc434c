// Stand-in for Anko (org.jetbrains.anko:anko-sdk25, not served): ankoView, adding a view made by a
// factory (in the given theme) to this layout.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper

fun <T : View> ViewGroup.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(if (theme == 0) context else ContextThemeWrapper(context, theme))
    view.init()
    addView(view)
    return view
}
