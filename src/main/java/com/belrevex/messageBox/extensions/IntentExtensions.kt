package com.belrevex.messageBox.extensions

import android.content.Intent
import com.belrevex.messageBox.FullScreenImageActivity

/** The chat's screens read their extras with the chat SDK's class loader. */
fun Intent.applyDefaults(): Intent = apply { setExtrasClassLoader(FullScreenImageActivity::class.java.classLoader) }
