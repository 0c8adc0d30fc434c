package com.ebay.app.featurePurchase;

import com.ebay.app.common.utils.AppContext;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;

/** The label of a payment method on the review screen: its name, and a card's last four digits. */
public class PaymentMethodLabelFormatter {

    private PaymentMethodLabelFormatter() {
    }

    public static String formatLabel(PaymentMethodDisplayInfo displayInfo) {
        String label = AppContext.getInstance().getString(displayInfo.mDisplayStringResource);
        if (displayInfo.mPaymentMethod instanceof CreditCardPaymentMethod) {
            String number = ((CreditCardPaymentMethod) displayInfo.mPaymentMethod).getCardNumber();
            if (number != null && number.length() >= 4) {
                label = label + " \u2022\u2022\u2022\u2022 " + number.substring(number.length() - 4);
            }
        }
        return label;
    }
}
