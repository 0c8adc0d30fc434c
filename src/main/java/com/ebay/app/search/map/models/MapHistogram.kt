package com.ebay.app.search.map.models

/** Ads on a map area (PAPI GET mapHistogram), grouped into one marker per geohash cell. */
data class MapHistogram(
    val markers: List<Marker> = emptyList(),
    val totalCount: Int = 0
) {
    /** A cell: its ads' count and centre; adId when it holds a single ad. */
    data class Marker(
        val geohash: String? = null,
        val count: Int = 0,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val adId: String? = null,
        val adIds: List<String> = emptyList()
    )
}
