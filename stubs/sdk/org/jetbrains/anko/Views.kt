// Stand-in for Anko (org.jetbrains.anko:anko-sdk25, not served): view property helpers.
package org.jetbrains.anko

import android.widget.TextView

/** The text of a string resource; set only (reading throws, as in Anko). */
var TextView.textResource: Int
    get() = throw UnsupportedOperationException("textResource has no getter")
    set(v) = setText(v)
