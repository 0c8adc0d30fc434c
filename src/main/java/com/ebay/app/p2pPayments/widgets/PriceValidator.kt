package com.ebay.app.p2pPayments.widgets

import java.math.BigDecimal

/** Whether a price can be paid through PayPal in one payment. */
class PriceValidator(private val limit: BigDecimal = MAX_PAYMENT) {

    /** True when the price is a number above the limit; a price that is no number is not. */
    fun isOverLimit(price: String?): Boolean =
        price?.trim()?.toBigDecimalOrNull()?.let { it > limit } ?: false

    companion object {
        /** The largest amount one PayPal payment in chat may carry. */
        val MAX_PAYMENT = BigDecimal("10000")
    }
}
