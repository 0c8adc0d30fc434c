package com.ebay.app.common.location.activity

import android.content.Intent
import com.ebay.app.common.location.models.LocationResult

/** The result of the location picker: the chosen location's id (as the location search returns it) and its suggestion. */
object ResultIntents {
    fun intentFor(result: LocationResult): Intent {
        val suggestion = result.locationSuggestion
        return Intent()
                .putExtra("locationId", suggestion.location.id)
                .putExtra("keyword", suggestion.keyword)
                .putExtra("suggestionType", suggestion.suggestionType.name)
                .putExtra("currentLocation", result.currentLocation)
    }
}
