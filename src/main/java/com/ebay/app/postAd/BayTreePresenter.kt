/*
 * Fills and shows the partner listing block for one ad from remote config values, which are read
 * again on each call. showAd hides the block when the link is empty or the ad has no id. Otherwise
 * it sets the header from the view's own text, then the limit and terms texts and the button, and
 * shows the block. shouldTrack decides whether a SHOWN event is sent and is passed on to the
 * button, and onAdSelected only sends CLICKED under the same flag.
 */
package com.ebay.app.postAd

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.postAd.transmission.BayTreeAnalytics

/**
 * Offers to list the seller's ad on the partner site: the link, the limit text and the terms come
 * from remote config. Without a link, or for an ad without an id, the block stays hidden.
 */
class BayTreePresenter @JvmOverloads constructor(
    private val view: View,
    private val config: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) {
    interface View {
        fun showLimitAndTerms(limitText: String, tncText: String, tncClickOutUrl: String)
        fun setButtonAction(url: String, ad: Ad, shouldTrack: Boolean)
        val aboveText: String
        fun setHeader(text: String)
        fun setHeaderVisibility(visible: Boolean)
        fun showButton()
        fun showView()
        fun hideView()
    }

    fun showAd(ad: Ad, shouldTrack: Boolean) {
        val url = config.getString(URL_KEY)
        if (url.isEmpty() || ad.id.isNullOrEmpty()) {
            view.hideView()
            return
        }
        view.setHeader(view.aboveText)
        view.setHeaderVisibility(true)
        view.showLimitAndTerms(config.getStringForDisplay(LIMIT_KEY), config.getStringForDisplay(TERMS_KEY), config.getString(TERMS_URL_KEY))
        view.setButtonAction(url, ad, shouldTrack)
        view.showButton()
        view.showView()
        if (shouldTrack) {
            trackAnalytics(BayTreeAnalytics.SHOWN)
        }
    }

    fun onAdSelected(ad: Ad, shouldTrack: Boolean) {
        if (shouldTrack) {
            trackAnalytics(BayTreeAnalytics.CLICKED)
        }
    }

    fun trackAnalytics(analytics: BayTreeAnalytics) {
        // A new tracker is built for each event, and the common parameters are added before the
        // event name is sent.
        AnalyticsTracker().withCommonParameters().sendEvent(analytics.eventName)
    }

    companion object {
        private const val URL_KEY = "sBayTreeUrl"
        private const val LIMIT_KEY = "sBayTreeLimitText"
        private const val TERMS_KEY = "sBayTreeTermsText"
        private const val TERMS_URL_KEY = "sBayTreeTermsUrl"
    }
}
