package com.ebay.app.p2pPayments.config;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppEnvironment;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** PayPal person-to-person payments for the market: on, with no fee. */
public class P2pPaymentConfig {

    private static final P2pPaymentConfig sInstance = new P2pPaymentConfig();

    public static P2pPaymentConfig getInstance() {
        return sInstance;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isP2pPaymentsEnabled() {
        return isEnabled();
    }

    public boolean isFeeEnabled() {
        return false;
    }

    /** The fee rate, e.g. 0.03 for 3 %. */
    public BigDecimal getFee() {
        return BigDecimal.ZERO;
    }

    /** Fee charged on a paid amount such as "20.00", to two places. */
    public BigDecimal calculateFee(String paidAmount) {
        if (!isFeeEnabled()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(paidAmount).multiply(getFee()).setScale(2, RoundingMode.HALF_UP);
    }

    /** Amount shown in the link confirmation example. */
    public BigDecimal getDefaultAmount() {
        return new BigDecimal("100.00");
    }

    public String buildFulfilledMessage(Context context, String actualPaidAmount) {
        return context.getString(R.string.p2p_payment_fulfilled_message, actualPaidAmount);
    }

    public String getPaypalProtectionHtml(Context context) {
        return context.getString(R.string.p2p_paypal_protection_html);
    }

    /** PayPal's help pages, linked from the P2P error screen. */
    public String getPaypalHelpUrl() {
        return AppEnvironment.getBaseUrl() + "p2pPay/paypal/help";
    }

    /** The PayPal wallet, where a buyer adds a way to pay. */
    public String getPaypalWalletUrl() {
        return AppEnvironment.getBaseUrl() + "p2pPay/paypal/wallet";
    }

    /** Keys of the push payload's title and message. */
    public String getPushTitleKey() {
        return "title";
    }

    public String getPushMessageKey() {
        return "message";
    }
}
