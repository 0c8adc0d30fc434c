package com.ebay.app.abTesting

import com.ebay.app.sponsoredAd.models.DfpParamData

/**
 * An A/B test that gives ad requests a ptg value for the user's group.
 */
interface PtgSource {
    fun getPtg(): String

    /** Whether the ptg value goes into the request for this ad slot. */
    fun usePtgValue(dfpParamData: DfpParamData): Boolean
}
