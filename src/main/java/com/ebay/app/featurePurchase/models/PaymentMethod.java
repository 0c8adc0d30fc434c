package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to pay for an order, as the payments/supports call lists it: its id, its type value
 * (e.g. CREDIT_CARD, EXPRESS_CHECKOUT) and its description.
 */
public class PaymentMethod implements Parcelable {

    private int id;
    private String value;
    private String description;

    public PaymentMethod() {
    }

    public PaymentMethod(int id, String value, String description) {
        this.id = id;
        this.value = value;
        this.description = description;
    }

    public PaymentMethod(PaymentMethod paymentMethod) {
        this(paymentMethod.id, paymentMethod.value, paymentMethod.description);
    }

    protected PaymentMethod(Parcel in) {
        id = in.readInt();
        value = in.readString();
        description = in.readString();
    }

    /** Takes the id, type value and description the server gave this kind of payment. */
    public void setType(int id, String value, String description) {
        this.id = id;
        this.value = value;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
