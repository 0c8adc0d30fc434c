package com.ebay.app.common.models

import com.ebay.app.common.models.ad.Ad

/**
 * Ad class for the view more ad entry.
 */
class ViewMoreAd(
    private val provider: AdInterface.AdProvider = AdInterface.AdProvider.VIEW_MORE_AD
) : Ad() {
    override fun getAdProvider(): AdInterface.AdProvider = provider

    /**
     * This entry has no lifecycle work, so these do nothing.
     */
    override fun resume() {
    }

    override fun destroy() {
    }

    override fun pause() {
    }
}
