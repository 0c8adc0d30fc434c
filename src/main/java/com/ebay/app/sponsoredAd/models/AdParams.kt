package com.ebay.app.sponsoredAd.models

/**
 * What one ad slot asks its provider for; the slot's name labels the load in the log.
 */
open class AdParams(val slotName: String)
