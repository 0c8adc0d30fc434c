package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement

/**
 * The ad-request parameters of one DFP ad slot: its placement, the ad it sits beside (with the
 * category and location of a partner ad), the search words and the page's public URL. A/B tests
 * (PtgSource.usePtgValue) decide from it whether their ptg value goes into the request.
 */
open class DfpParamData() {
    /** The DFP ad unit of the slot (ad tabs report it with their clicks). */
    var adUnitId: String? = null
    var placement: SponsoredAdPlacement? = null
    var ad: Ad? = null
    var categoryId: String? = null
    var locationId: String? = null
    var query: String? = null
    var contentUrl: String? = null

    constructor(ad: Ad?, placement: SponsoredAdPlacement, categoryId: String?, locationId: String?) : this() {
        this.ad = ad
        this.placement = placement
        this.categoryId = categoryId
        this.locationId = locationId
    }

    constructor(placement: SponsoredAdPlacement, ad: Ad?) : this() {
        this.placement = placement
        this.ad = ad
    }
}
