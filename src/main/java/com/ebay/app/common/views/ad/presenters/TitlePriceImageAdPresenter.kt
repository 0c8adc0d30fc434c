package com.ebay.app.common.views.ad.presenters

import android.content.Context
import android.util.Log
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.views.ad.AdPriceViewer
import com.ebay.app.messageBoxSdk.activities.ActivityLifecycleHooks
import com.ebay.app.messageBoxSdk.reactiveWrappers.ConversationAdLoader
import com.ebay.app.rx.RxDisposableHost
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.filterLoadedConversations
import com.belrevex.messageBox.models.SdkConversation
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationUpdate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for an [AdPriceViewer]. This class is responsible for loading an ad model
 * from a conversation and applying it to the [AdPriceViewer] view.
 *
 * Lifecycle methods need to be called in the usual contract to make sure no RxJava data remain
 * open.
 *
 * In case the conversation ID of the ad changed during the lifetime of this presenter instance
 * this class automatically loads the ad's model for the new conversation ID.
 */
internal class TitlePriceImageAdPresenter(private val view: AdPriceViewer) : ActivityLifecycleHooks,
    RxDisposableHost {

    companion object {
        private val TAG = TitlePriceImageAdPresenter::class.java.simpleName
    }

    /**
     * Holds the observeConversations subscription until onDestroy clears it.
     */
    override val disposables = CompositeDisposable()
    override fun getContext(): Context = view.getContext()

    init {
        // Bind this presenter to its lifecycle
        lifecycle.addObserver(this)
    }

    /** The id of the ad last bound, or null before the first. */
    var adId: String? = null
        private set

    /**
     * Apply a given [AdSimpleViewModel] to this presenter's [view]
     */
    fun bindModel(model: AdSimpleViewModel?) {
        // A null model or a null field leaves the value already on the view unchanged.
        model?.adId?.let { adId = it }
        model?.adTitle?.let { view.setTitle(it) }
        model?.adImageUrl?.let { view.setThumbnail(it) }
        model?.adPrice?.let { view.setAdPrice(it) }
    }

    /**
     * Observe conversations to update the [view] upon conversation and ad changes
     */
    fun observeConversations(conversationChanges: Observable<ConversationUpdate>) {
        // The ad is reloaded only when the conversation id or its ad id differs from the previous
        // emission. A newer conversation cancels the previous pending ad load. A load error first
        // shows the error on the view, then reaches logError, which ends this subscription. View
        // updates run on the main thread.
        conversationChanges
            .map { it.normalizeConversation() }
            .filterLoadedConversations()
            .distinctUntilChanged { first, second -> first.isSameConversation(second) }
            .switchMapSingle<Ad> { conversation ->
                ConversationAdLoader().loadAd(conversation.ad.id)
                    .doOnError { onConversationError(it) }
            }
            .doOnNext { applyClickHandling(it) }
            .map { AdSimpleViewModel(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::applyModel, ::logError)
            .addTo(disposables)
    }

    /**
     * A conversation not started yet is rebuilt from its ad and other party into a loaded one.
     */
    private fun ConversationUpdate.normalizeConversation(): ConversationUpdate = when (this) {
        is ConversationUpdate.NewConversation -> ConversationUpdate.Loaded(
            ConversationBuilder().apply {
                setAd(details.ad)
                setCounterParty(details.counterParty)
            }.build()
        )
        else -> this
    }

    /**
     * The same conversation with a different ad id counts as a change, so its ad is loaded again.
     */
    private fun SdkConversation.isSameConversation(other: SdkConversation): Boolean {
        return id == other.id &&
                ad.id == other.ad.id
    }

    /**
     * Log an error.
     */
    private fun logError(throwable: Throwable) {
        Log.w(TAG, throwable)
    }

    /**
     * Display an error in the [view]
     */
    private fun onConversationError(throwable: Throwable) {
        view.showError()
    }

    /**
     * Apply click-handling on the UI.
     */
    private fun applyClickHandling(ad: Ad) {
        view.setClickHandling(ad)
    }

    /**
     * Apply a given [AdSimpleViewModel] to the bound [view]
     */
    private fun applyModel(model: AdSimpleViewModel) {
        bindModel(model)
    }

    /**
     * Subscriptions are cleared before the lifecycle hook's own teardown runs, so no loaded ad
     * reaches the view afterwards.
     */
    override fun onDestroy() {
        clearDisposables()
        super<ActivityLifecycleHooks>.onDestroy()
    }

}
