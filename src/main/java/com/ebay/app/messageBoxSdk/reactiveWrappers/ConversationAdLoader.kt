/*
 * Wraps the callback-based ad loader in a Single: each subscription starts a new load of that ad,
 * which succeeds with the loaded ad or fails with an IllegalStateException.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.adDetails.AdDetailsLoader
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.apiModels.ApiError
import io.reactivex.Single

/** The ad of a conversation, loaded with its details. */
class ConversationAdLoader(private val loader: AdDetailsLoader = AdDetailsLoader()) {
    fun loadAd(adId: String): Single<Ad> = Single.create { emitter ->
        loader.loadAd(adId, object : AdDetailsLoader.AdDetailsCallback {
            override fun onAdLoaded(ad: Ad) = emitter.onSuccess(ad)

            override fun onAdLoadFailed(error: ApiError) {
                // tryOnError skips RxJava's global error handler if the subscriber is already
                // disposed.
                emitter.tryOnError(IllegalStateException("Ad $adId not loaded: ${error.message}"))
            }
        })
    }
}
