package com.ebay.app.home.adapters.viewHolders

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the home feed's view holders: binds one item of type T (null leaves the row as it is).
 */
abstract class PostAdEvent<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T?)

    fun getResources(): Resources = itemView.resources

    fun getContext(): Context = itemView.context
}
