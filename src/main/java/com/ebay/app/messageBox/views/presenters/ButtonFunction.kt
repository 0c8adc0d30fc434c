/*
 * Enumerates four button actions: requesting payment, linking PayPal, paying with PayPal and
 * requesting a review.
 */
package com.ebay.app.messageBox.views.presenters

enum class ButtonFunction {
    REQUEST_PAYMENT, LINK_YOUR_PAY_PAL, PAY_WITH_PAY_PAL, REVIEW_REQUEST
}
