package com.ebay.app.model.purchases;

/**
 * Payment method for a saved credit card. Its XML is built by PaymentMethod
 * with an empty prefix.
 */
public class SavedCreditCardPaymentMethod extends PaymentMethod {

    public SavedCreditCardPaymentMethod(int imageResourceId, String name, String subtitle) {
        super(imageResourceId, name, subtitle);
    }

    public SavedCreditCardPaymentMethod(PaymentMethodBase paymentType) {
        super(paymentType);
    }

    /**
     * Whatever prefix the caller passes is ignored; PaymentMethod always receives an empty prefix.
     */
    @Override
    public String getXML(String prefix) {
        return super.getXML("");
    }
}
