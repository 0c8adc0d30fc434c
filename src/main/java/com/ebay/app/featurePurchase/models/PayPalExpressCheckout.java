/*
 * PayPal Express Checkout payment method with no fields of its own. The parcel constructor and
 * writeToParcel only delegate to PaymentMethod, so its parcel holds just the superclass fields.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This object represents a PayPalExpressCheckout payment method for purchasing features
 */
public class PayPalExpressCheckout extends PaymentMethod implements Parcelable {

    public PayPalExpressCheckout(int id, String value, String description) {
        super(id, value, description);
    }

    /**
     * Parcelable needs a static CREATOR, so that unparcelling rebuilds this subclass rather than
     * the base PaymentMethod.
     */
    public static final Creator<PayPalExpressCheckout> CREATOR
            = new Creator<PayPalExpressCheckout>() {
        public PayPalExpressCheckout createFromParcel(Parcel in) {
            return new PayPalExpressCheckout(in);
        }

        public PayPalExpressCheckout[] newArray(int size) {
            return new PayPalExpressCheckout[size];
        }
    };

    public PayPalExpressCheckout(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
