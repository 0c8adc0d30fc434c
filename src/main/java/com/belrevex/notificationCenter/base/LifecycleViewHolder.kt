package com.belrevex.notificationCenter.base

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A view holder whose observers live as long as the screen that shows it: its lifecycle is the
 * hosting activity's.
 */
interface LifecycleViewHolder : LifecycleOwner, LifecycleObserver {

    val context: Context

    override fun getLifecycle(): Lifecycle {
        var c = context
        while (c !is LifecycleOwner && c is ContextWrapper) c = c.baseContext
        return (c as LifecycleOwner).lifecycle
    }
}
