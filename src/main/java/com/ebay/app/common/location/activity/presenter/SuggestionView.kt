package com.ebay.app.common.location.activity.presenter

import com.ebay.app.common.location.models.LocationResult

/** The location picker screen: it hands the chosen location back to its caller. */
interface SuggestionView {
    fun onResult(locationResult: LocationResult)
}
