package com.ebay.app.postAd.transmission

/** Analytics events of the partner-listing block. */
enum class BayTreeAnalytics(val eventName: String) {
    SHOWN("BayTreeShown"),
    CLICKED("BayTreeClicked")
}
