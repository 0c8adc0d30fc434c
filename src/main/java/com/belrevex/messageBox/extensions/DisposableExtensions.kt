package com.belrevex.messageBox.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Keeps this subscription in [composite], so clearing the composite disposes it. */
fun Disposable.addTo(composite: CompositeDisposable): Disposable {
    composite.add(this)
    return this
}

/** Keeps this subscription in [composite] (as [addTo]). */
fun Disposable.composite(composite: CompositeDisposable): Disposable = addTo(composite)
