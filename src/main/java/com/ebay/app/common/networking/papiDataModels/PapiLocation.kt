package com.ebay.app.common.networking.papiDataModels

/** PAPI location tree (GET locations): one location with its children. */
data class PapiLocation(
    val id: String? = null,
    val localizedName: String? = null,
    val idName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val children: List<PapiLocation> = emptyList()
)
