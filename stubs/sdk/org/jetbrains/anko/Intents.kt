// Stand-in for Anko (org.jetbrains.anko:anko-commons, not served): intentFor.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

/** An explicit intent for T carrying the pairs as extras. */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    Intent(this, T::class.java).putExtras(bundleOf(*params))
