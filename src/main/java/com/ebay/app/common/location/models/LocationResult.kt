/*
 * Pairs a chosen suggestion with a flag for current location.
 */
package com.ebay.app.common.location.models

data class LocationResult(val locationSuggestion: LocationSuggestion,
                          val currentLocation: Boolean)
