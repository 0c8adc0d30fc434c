package com.ebay.app.p2pPayments.config;

import com.ebay.app.common.utils.AppEnvironment;

/** Web pages of the payment provider, served under the app's one base URL. */
public class P2pUrlProvider {
    public String getBalanceUrl() {
        return AppEnvironment.getBaseUrl() + "p2pPay/paypal/balance";
    }
}
