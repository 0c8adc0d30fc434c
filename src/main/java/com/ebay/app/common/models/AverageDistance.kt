/*
 * Pairs a whole-number distance value with its unit as free text.
 */
package com.ebay.app.common.models

data class AverageDistance(
        val value: Int,
        val unit: String
)
