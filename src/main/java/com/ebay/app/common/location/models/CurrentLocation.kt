/*
 * Holds an address string with its latitude and longitude.
 */
package com.ebay.app.common.location.models

data class CurrentLocation(
        val address:String,
        val lat:Double,
        val lon:Double
)
