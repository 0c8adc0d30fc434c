/*
 * Holds a named, typed attribute value plus a localized value that may be null.
 */
package com.ebay.app.common.models

data class CategoryAttribute(
        val name: String,
        val type: String,
        val value: String,
        val localizedValue: String?
)
