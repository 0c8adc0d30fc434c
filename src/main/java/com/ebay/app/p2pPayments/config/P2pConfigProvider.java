package com.ebay.app.p2pPayments.config;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;

/**
 * Where the PayPal account is unlinked, and what the unlink screen says about it.
 */
public class P2pConfigProvider {
    /** PayPal's page for the account's linked apps, served under the app's one base URL. */
    public String getUnlinkUrl() {
        return AppEnvironment.getBaseUrl() + "p2pPay/paypal/unlink";
    }

    public String getUnlinkSecondaryMessage() {
        return AppContext.getContext().getString(R.string.UnlinkPayPalSecondaryMessage);
    }
}
