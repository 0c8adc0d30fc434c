package com.ebay.app.common.networking.papiDataModels

/** PAPI category tree (GET categories): one category with its children. */
data class PapiCategory(
    val id: String? = null,
    val localizedName: String? = null,
    val idName: String? = null,
    val children: List<PapiCategory> = emptyList()
)
