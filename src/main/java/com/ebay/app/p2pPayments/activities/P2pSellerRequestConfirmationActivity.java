/*
 * Shows the success screen after a seller sends a payment request. start stores the payment amount
 * in the intent, and getPrimaryMessage shows it with the currency symbol. Both buttons post a
 * sticky SellerRequestDoneEvent before finishing, so a subscriber that registers later still
 * receives it. No tertiary message is supplied, and success tracking does nothing.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;

import com.ebay.app.R;
import com.ebay.app.common.activities.ConfirmationActivity;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.p2pPayments.events.SellerRequestDoneEvent;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;

import org.greenrobot.eventbus.EventBus;

public class P2pSellerRequestConfirmationActivity extends ConfirmationActivity {

    public static void start(Context context, P2pPaymentInterface payment) {
        Intent intent = new Intent(context, P2pSellerRequestConfirmationActivity.class);
        intent.putExtra("payment_amount", payment.getAmount());
        context.startActivity(intent);
    }

    @Override
    protected void onPrimaryButtonClick() {
        EventBus.getDefault().postSticky(new SellerRequestDoneEvent());
        finish();
    }

    @Override
    protected void onSecondaryButtonClick() {
        EventBus.getDefault().postSticky(new SellerRequestDoneEvent());
        finish();
    }

    @Override
    protected String getPrimaryMessage() {
        // The symbol is attached on the side the currency setting picks. For example, an amount of
        // 40 with the symbol on the right becomes "40" followed by the symbol.
        String amount = getIntent().getStringExtra("payment_amount");

        String currency = SupportedCurrency.getDefaultCurrencySymbol();
        if (new SupportedCurrency().showCurrencySymbolOnTheLeft()) {
            amount = currency + amount;
        } else {
            amount = amount + currency;
        }

        return String.format(getString(R.string.p2pSellerRequestConfirmationPrimarySuccessMessage), amount);
    }

    @Override
    protected String getSecondaryMessage() {
        return getString(R.string.p2pSellerRequestConfirmationSecondarySuccessMessage);
    }

    @Override
    protected void trackSuccess() {
    }

    @Override
    protected Spanned getTertiaryMessage() {
        // Not needed for a seller request
        return null;
    }
}
