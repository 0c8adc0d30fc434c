package com.ebay.app.sponsoredAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ebay.app.R
import com.ebay.app.sponsoredAd.googleAd.views.GoogleAdView
import com.ebay.app.sponsoredAd.models.AdParams
import com.ebay.app.sponsoredAd.models.LoadableSponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAd
import com.ebay.app.sponsoredAd.presenters.SponsoredAdPresenter

/**
 * This class provides a way to display a [LoadableSponsoredAd] by calling the [display] method.
 * The presenter adds the ad views to [adContainer] and drives the view callbacks below.
 */
open class SponsoredAdLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SponsoredAdPresenter.SponsoredAdPresenterView {
    var adContainer: ViewGroup?
    private var presenter: SponsoredAdPresenter? = null
    /**
     * Once true, display() destroys incoming ads instead of loading them. Only setDestroyed() can
     * clear it.
     */
    private var destroyed = false
    var adVisibilityListener: AdVisibilityListener? = null

    init {
        // With attachToRoot true, inflate returns this view, so the container is looked up among
        // the newly attached children. It is null if the layout has no ad_container.
        adContainer = LayoutInflater.from(context).inflate(R.layout.configurable_ad_view, this, true)?.findViewById(R.id.ad_container)
    }

    fun setDestroyed(destroyed: Boolean) {
        this.destroyed = destroyed
    }

    /**
     * Each call builds a new presenter. Subclasses may override it to supply their own.
     */
    open fun getPresenter(): SponsoredAdPresenter {
        return SponsoredAdPresenter(this);
    }

    /**
     * @return true if the presenter has been created and is active.
     */
    fun isPresenterActive(): Boolean {
        // False until display() has created a presenter.
        return presenter?.isActive ?: false
    }

    /**
     * Calls into the presenter to load the ad. If this view has already been destroyed,
     * the ad is destroyed instead.
     */
    fun display(ad: LoadableSponsoredAd, callback: SponsoredAd.AdCallback? = null) {
        if (destroyed) {
            ad.destroy()
        } else {
            ad.setAdCallback(callback)
            // Replaces the presenter reference on every display call.
            presenter = getPresenter()
            presenter?.loadAd(ad)
        }
    }

    /**
     * Updates the parameters for the presenter.
     */
    fun updateParams(paramData: AdParams) {
        presenter?.updateParams(paramData)
    }

    /**
     * Refreshes the ad within the specified delay. Only Google ad views support refreshing.
     */
    override fun refreshAd(delayInMillis: Long) {
        adContainer?.run {
            for (v in 0 until childCount) {
                getChildAt(v)?.also {
                    // Only google ads support ad refresh
                    if (it is GoogleAdView) {
                        (it as GoogleAdView).refreshAd(delayInMillis)
                        // Stops after the first Google ad view, so later children are never
                        // refreshed.
                        return
                    }
                }
            }
        }
    }

    override fun hideAd() {
        visibility = View.GONE
        adVisibilityListener?.onAdHidden()
    }

    override fun onAdLoaded() {
        // Do nothing
    }

    override fun onAdError() {
        // Do nothing
    }

    override fun showAd() {
        visibility = View.VISIBLE
        adVisibilityListener?.onAdShown()
    }

    override fun onAdClicked() {
        // Do nothing
    }

    override fun addAdView(ad: SponsoredAd) {
        ad.getAdView()?.also {
            // The view is attached before bindAd runs.
            adContainer?.addView(it as View)
            it.bindAd(ad)
        }
    }

    override fun destroyAds() {
        adContainer?.run {
            for (v in 0 until childCount) {
                getChildAt(v)?.also {
                    // Google ad views are destroyed before the views are removed
                    if (it is GoogleAdView) {
                        (it as GoogleAdView).destroy()
                    }
                }
            }
        }
        // Every child is removed, whatever its type, after the Google ones are destroyed.
        adContainer?.removeAllViews()
    }

    /**
     * Cleans up the presenter and marks this view as destroyed.
     */
    open fun destroy() {
        presenter?.destroy()
        // Set after the presenter is torn down, so any later display() call destroys its ad.
        destroyed = true
    }

    interface AdVisibilityListener {
        fun onAdShown()
        fun onAdHidden()
    }
}
