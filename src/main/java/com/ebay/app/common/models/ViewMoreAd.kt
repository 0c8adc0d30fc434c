package com.ebay.app.common.models

import com.ebay.app.common.models.ad.Ad

/**
 * Ad class for the view more ad entry.
 */
class ViewMoreAd(
    override val adProvider: AdInterface.AdProvider = AdInterface.AdProvider.VIEW_MORE_AD
) : Ad() {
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
