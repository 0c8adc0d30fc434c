/*
 * Pairs a currency string with an integer amount, the same shape as MaxPrice.
 */
package com.ebay.app.common.models

data class MinPrice(
        val currency: String,
        val amount: Int
)
