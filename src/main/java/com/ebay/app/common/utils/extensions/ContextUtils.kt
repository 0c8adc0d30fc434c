package com.ebay.app.common.utils.extensions

import android.content.Context

object ContextUtils {
    /** The application context of the running app, from any context of it. */
    @JvmStatic
    fun getApplicationContext(context: Context): Context = context.applicationContext
}
