package com.ebay.app.common.models

/**
 * Data class to contain the information about a Vehicle valuation.
 *
 * @property averageDistance Average distance information.
 * @property code The valuation code.
 * @property minPrice The minimum price limit.
 * @property maxPrice The maximum price limit.
 * @property source The source of the information.
 */
data class VehicleValuation(
        val averageDistance: AverageDistance,
        val code: String,
        val minPrice: MinPrice,
        val maxPrice: MaxPrice,
        val source: String
)
