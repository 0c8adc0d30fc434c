/*
 * Ties a suggestion keyword and its type to a Location.
 */
package com.ebay.app.common.location.models

data class LocationSuggestion(val keyword: String,
                              val suggestionType: LocationSuggestionType,
                              val location: Location)
