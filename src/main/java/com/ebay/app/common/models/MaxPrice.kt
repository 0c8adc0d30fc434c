/*
 * Pairs a currency string with an integer amount, the same shape as MinPrice.
 */
package com.ebay.app.common.models

data class MaxPrice(
        val currency: String,
        val amount: Int
)
