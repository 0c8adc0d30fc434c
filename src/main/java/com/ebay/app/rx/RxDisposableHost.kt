package com.ebay.app.rx

import io.reactivex.disposables.CompositeDisposable

/**
 * Something that owns Rx subscriptions and clears them when its life ends. Implementers give
 * their container either as [disposables] or through [getCompositeDisposable].
 */
interface RxDisposableHost {
    val disposables: CompositeDisposable
        get() = getCompositeDisposable()

    fun getCompositeDisposable(): CompositeDisposable = disposables

    fun clearDisposables() {
        disposables.clear()
    }
}
