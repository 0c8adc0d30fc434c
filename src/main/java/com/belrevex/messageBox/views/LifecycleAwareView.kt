package com.belrevex.messageBox.views

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * A chat view or row that follows the lifecycle of the screen it shows in (the activity its
 * context belongs to). Implementers register themselves and annotate the events they take.
 */
interface LifecycleAwareView : LifecycleObserver, LifecycleOwner {

    override fun getLifecycle(): Lifecycle {
        var context: Context? = when (this) {
            is View -> context
            is RecyclerView.ViewHolder -> itemView.context
            else -> null
        }
        while (context !is LifecycleOwner && context is ContextWrapper) {
            context = context.baseContext
        }
        return (context as? LifecycleOwner)?.lifecycle ?: throw IllegalStateException("No lifecycle owner for $this")
    }

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {
        lifecycle.removeObserver(this)
    }
}
