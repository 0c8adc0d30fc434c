/*
 * Shows the success screen after a payment is sent. start stores the payment amount and the
 * payer's email in the intent, and the message getters read both back to build the primary and
 * secondary texts. Both buttons simply finish, and no tertiary message is supplied.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;

import com.ebay.app.R;
import com.ebay.app.common.activities.ConfirmationActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.userAccount.UserAccountManager;

public class P2pPaymentConfirmationActivity extends ConfirmationActivity {

    public static void start(Context context, P2pPaymentInterface payment) {
        // Uses the signed-in account's email address.
        String email = UserAccountManager.getInstance().getEmail();
        startWithEmail(context, payment, email);
    }

    public static void startWithEmail(Context context, P2pPaymentInterface payment, String email) {
        Intent intent = new Intent(context, P2pPaymentConfirmationActivity.class);
        intent.putExtra("payment_amount", payment.getAmount());
        intent.putExtra("user_email", email);
        context.startActivity(intent);
    }

    @Override
    protected void onPrimaryButtonClick() {
        finish();
    }

    @Override
    protected void onSecondaryButtonClick() {
        finish();
    }

    @Override
    protected String getPrimaryMessage() {
        // The stored amount string is used as is, with the currency symbol attached on the side
        // the currency setting picks. For example, 25.00 with "$" on the left becomes "$25.00".
        String amount = getIntent().getStringExtra("payment_amount");

        String currency = SupportedCurrency.getDefaultCurrencySymbol();
        if (new SupportedCurrency().showCurrencySymbolOnTheLeft()) {
            amount = currency + amount;
        } else {
            amount = amount + currency;
        }

        return String.format(getString(R.string.p2pPaymentConfirmationPrimarySuccessMessage), amount);
    }

    @Override
    protected String getSecondaryMessage() {
        String secondaryMessage = getString(R.string.p2pPaymentConfirmationSecondarySuccessMessage);
        // The email is substituted only when the localized string contains %s, so a translation
        // without it is shown unchanged.
        if (secondaryMessage.contains("%s")) {
            return String.format(secondaryMessage, getIntent().getStringExtra("user_email"));
        }

        return secondaryMessage;
    }

    @Override
    protected void trackSuccess() {
        new AnalyticsTracker().sendPageView("P2PPaymentSentSuccess");
    }

    @Override
    protected Spanned getTertiaryMessage() {
        // Not needed for payment
        return null;
    }
}
