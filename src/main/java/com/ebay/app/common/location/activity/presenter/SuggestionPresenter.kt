package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.location.models.LocationResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Keeps the last location picked in the suggestion list while the screen is started; save hands
 * it to the view. Saving before anything was picked does nothing.
 */
class SuggestionPresenter(private val view: SuggestionView, private val results: Observable<LocationResult>) {
    private var picked: LocationResult? = null
    private var subscription: Disposable? = null

    fun start() {
        subscription?.dispose()
        subscription = results.subscribe { picked = it }
    }

    fun stop() {
        subscription?.dispose()
        subscription = null
    }

    fun save() {
        picked?.let { view.onResult(it) }
    }
}
