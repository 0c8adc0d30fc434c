/*
 * Fills the invoice rows from a payment, or hides them when there is no payment or no amount. The
 * fee comes from the config's calculateFee on the amount string, and all three values are
 * formatted in the payment's own currency code.
 */
package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.R;
import com.ebay.app.common.utils.CurrencyFormatter;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.views.InvoiceLineItemContract;

import java.math.BigDecimal;

/**
 * The price, fee and total of a payment; shown once there is a payment to show.
 */
public class InvoiceLineItemPresenter {
    private final InvoiceLineItemContract view;
    private final P2pPaymentConfig config;

    public InvoiceLineItemPresenter(InvoiceLineItemContract view, P2pPaymentConfig config) {
        this.view = view;
        this.config = config;
    }

    public void setPaymentAmount(P2pPaymentInterface payment) {
        if (payment == null || payment.getAmount() == null) {
            view.hide();
            return;
        }
        // new BigDecimal needs a numeric amount string and throws otherwise.
        BigDecimal price = new BigDecimal(payment.getAmount());
        BigDecimal fee = config.calculateFee(payment.getAmount());
        String currency = payment.getCurrencyCode();
        view.setPriceLabel(R.string.Price);
        view.setPriceValue(CurrencyFormatter.formatAmount(price, currency));
        view.setFeeLabel(R.string.Fee);
        view.setFeeValue(CurrencyFormatter.formatAmount(fee, currency));
        view.setTotalLabel(R.string.Total);
        // The total is the plain sum: a price of 20.00 with a fee of 0.50 shows 20.50.
        view.setTotalValue(CurrencyFormatter.formatAmount(price.add(fee), currency));
        view.show();
    }
}
