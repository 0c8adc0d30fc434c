package com.ebay.app.sponsoredAd.models

/**
 * The ad-request parameters of one DFP ad slot. A/B tests (PtgSource.usePtgValue) decide from it
 * whether their ptg value goes into the request; no built caller reads any of it yet.
 */
open class DfpParamData {
    /** The DFP ad unit of the slot (ad tabs report it with their clicks). */
    var adUnitId: String? = null
}
