/*
 * A suggestion list that delegates every List call to suggestionList.
 */
package com.ebay.app.common.location.models

data class LocationSuggestionList(var suggestionList: List<LocationSuggestion> = emptyList()) : List<LocationSuggestion> by suggestionList
