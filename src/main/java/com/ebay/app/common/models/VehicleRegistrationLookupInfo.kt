package com.ebay.app.common.models

/**
 * Vehicle Registration lookup information.
 */
data class VehicleRegistrationLookupInfo(
        val registry: Registry,
        val bodyType: String,
        val categoryAttributes: List<CategoryAttribute>
)
