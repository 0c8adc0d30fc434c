/*
 * A PaymentMethod for PayPal Express Checkout that carries confirm, cancel and payment URLs and
 * writes the confirm and cancel URLs into payment XML. The id/code/name and PaymentMethodBase
 * constructors copy the URLs from the AppSettings singleton, and the Parcel constructor restores
 * them. The no-argument constructor leaves them null.
 */
package com.ebay.app.model.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.config.AppSettings;

public class PayPalExpressCheckout extends PaymentMethod implements Parcelable {
    private String confirmURL;
    private String cancelURL;
    private String paymentURL;
    public static String FEATURE_NAME = "paypal-express-checkout";

    public PayPalExpressCheckout() {
    }

    public PayPalExpressCheckout(int id, String code, String name) {
        super(id, code, name);
        initURLs();
    }

    public PayPalExpressCheckout(Parcel in) {
        // Base fields are read first, then the three URLs in writeToParcel order.
        super(in);
        confirmURL = in.readString();
        cancelURL = in.readString();
        paymentURL = in.readString();
    }

    public PayPalExpressCheckout(PaymentMethodBase pm) {
        super(pm);
        initURLs();
    }

    /**
     * Copies the current AppSettings values, so later reassignments there do not reach an existing
     * instance.
     */
    private void initURLs() {
        confirmURL = AppSettings.getInstance().payPalConfirmUrl;
        cancelURL = AppSettings.getInstance().payPalCancelUrl;
        paymentURL = AppSettings.getInstance().payPalPaymentUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCancelURL() {
        return cancelURL;
    }

    public String getConfirmURL() {
        return confirmURL;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    @Override
    public String getXML(String loc) {
        String xmlPPEC = "<payment:set-paypal-express-checkout>"
                + "<payment:confirm-url>" + confirmURL + "</payment:confirm-url>"
                + "<payment:cancel-url>" + cancelURL + "</payment:cancel-url>"
                + "</payment:set-paypal-express-checkout>";
        return super.getXML(xmlPPEC);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(confirmURL);
        dest.writeString(cancelURL);
        dest.writeString(paymentURL);
    }
    public static final Creator CREATOR = new Creator() {
        @Override
        public PayPalExpressCheckout createFromParcel(final Parcel in) {
            return new PayPalExpressCheckout(in);
        }

        @Override
        public PayPalExpressCheckout[] newArray(final int size) {
            return new PayPalExpressCheckout[size];
        }
    };
}
