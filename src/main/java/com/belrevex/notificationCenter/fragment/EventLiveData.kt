package com.belrevex.notificationCenter.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A one-off happening (a delete to offer undo for, an error to show): an observer gets only the
 * values set after it started observing, never an older one again when its view is rebuilt.
 */
internal class EventLiveData<T> : MutableLiveData<T>() {

    private var sent = 0

    override fun setValue(value: T?) {
        sent++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val seen = sent
        super.observe(owner, Observer<T> { if (sent > seen) observer.onChanged(it) })
    }
}
