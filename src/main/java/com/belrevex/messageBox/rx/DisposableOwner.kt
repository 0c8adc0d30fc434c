package com.belrevex.messageBox.rx

import io.reactivex.disposables.CompositeDisposable

/** Keeps its subscriptions in [disposable] and ends them together. */
interface DisposableOwner {
    val disposable: CompositeDisposable

    fun dispose() = disposable.clear()
}
