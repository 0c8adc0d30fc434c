// Stand-in for Anko (org.jetbrains.anko:anko-sdk25, not served): themedTextView.
package org.jetbrains.anko

import android.view.ViewGroup
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

fun ViewGroup.themedTextView(theme: Int, init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, theme, init)
