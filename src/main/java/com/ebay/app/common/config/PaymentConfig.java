/*
 * Payment logos are shown unless a site overrides shouldShowPaymentLogo.
 */
package com.ebay.app.common.config;

public class PaymentConfig {
    public boolean shouldShowPaymentLogo() {
        return true;
    }
}
