package com.ebay.app.abTesting

/**
 * An A/B test that gives ad requests a ptg value for the user's group.
 */
interface PtgSource {
    fun getPtg(): String
}
