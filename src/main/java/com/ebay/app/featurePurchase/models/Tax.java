/*
 * Immutable, parcelable value holding one tax's type, localized name, amount and currency code,
 * all as strings. The parcel constructor reads the four strings in the order writeToParcel writes
 * them, and changing one order without the other would shift the fields.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tax of an order, as the order review prices it.
 */
public class Tax implements Parcelable {

    private final String taxType;
    private final String localizedName;
    /**
     * Kept as text with no parsing, so any formatting is left to whoever displays it.
     */
    private final String amount;
    private final String currencyIsoCodeValue;

    public Tax(String taxType, String localizedName, String amount, String currencyIsoCodeValue) {
        this.taxType = taxType;
        this.localizedName = localizedName;
        this.amount = amount;
        this.currencyIsoCodeValue = currencyIsoCodeValue;
    }

    protected Tax(Parcel in) {
        // Java evaluates arguments from left to right, so the four reads fill the constructor
        // parameters in the order writeToParcel wrote them.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getTaxType() {
        return taxType;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyIsoCodeValue() {
        return currencyIsoCodeValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taxType);
        dest.writeString(localizedName);
        dest.writeString(amount);
        dest.writeString(currencyIsoCodeValue);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<Tax> CREATOR = new Creator<Tax>() {
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };
}
