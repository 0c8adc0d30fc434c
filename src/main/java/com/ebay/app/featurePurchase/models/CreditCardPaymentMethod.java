/*
 * Base credit card payment method that adds the holder name, number, expiry, verification code and
 * a save-card flag to PaymentMethod. These fields travel through a Parcel after the superclass
 * fields. The card-rule methods at the end return neutral defaults: never valid, no prefix match,
 * the number unchanged, a 3-digit code, a zero max length and an empty type name. Brand subclasses
 * override these defaults.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This object represents a credit card payment method for purchasing features
 */
public class CreditCardPaymentMethod extends PaymentMethod implements Parcelable {

    private String nameOnCard;
    private String cardNumber;
    private String expirationDate;
    private String verificationCode;
    private boolean saveCard;

    public CreditCardPaymentMethod() {
    }

    public CreditCardPaymentMethod(int id, String value, String description) {
        super(id, value, description);
    }

    public CreditCardPaymentMethod(PaymentMethod paymentMethod) {
        super(paymentMethod);
    }

    /**
     * Sets the four card fields together and leaves saveCard unchanged.
     */
    public void setCardInfo(String cardName, String cardNumber, String expirationDate, String verificationCode) {
        this.nameOnCard = cardName;
        this.cardNumber = cardNumber;
        this.expirationDate = expirationDate;
        this.verificationCode = verificationCode;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setSaveCard(boolean saveCard) {
        this.saveCard = saveCard;
    }

    public boolean getSaveCard() {
        return saveCard;
    }

    public String getExpirationMonth() {
        // Splits on "/", "-" or ".", and a null expirationDate throws. "3/25" gives "03". A
        // non-numeric month throws NumberFormatException.
        String[] expirationDatesSplits = expirationDate.split("/|-|\\.");
        int intMonth = Integer.parseInt(expirationDatesSplits[0]);
        return String.format("%02d", intMonth);
    }

    public String getExpirationYear() {
        // Parsing drops leading zeros, so "03-07" gives "7" and "03/2025" gives "2025". Without a
        // separator the split has one element, and index 1 throws ArrayIndexOutOfBoundsException.
        String[] expirationDatesSplits = expirationDate.split("/|-|\\.");
        return Integer.valueOf(Integer.parseInt(expirationDatesSplits[1])).toString();
    }

    public static final Creator<CreditCardPaymentMethod> CREATOR
            = new Creator<CreditCardPaymentMethod>() {
        public CreditCardPaymentMethod createFromParcel(Parcel in) {
            return new CreditCardPaymentMethod(in);
        }

        public CreditCardPaymentMethod[] newArray(int size) {
            return new CreditCardPaymentMethod[size];
        }
    };

    /**
     * Reads must follow writeToParcel's order: superclass fields first, then four strings, then
     * saveCard stored as the text "true" or "false".
     */
    public CreditCardPaymentMethod(Parcel in) {
        super(in);
        nameOnCard = in.readString();
        cardNumber = in.readString();
        expirationDate = in.readString();
        verificationCode = in.readString();
        saveCard = Boolean.parseBoolean(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nameOnCard);
        dest.writeString(cardNumber);
        dest.writeString(expirationDate);
        dest.writeString(verificationCode);
        dest.writeString(Boolean.toString(saveCard));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base type accepts no number; subclasses supply brand patterns.
     */
    public boolean isCardValid(String cardNumber) {
        return false;
    }

    public boolean cardMatchOnFirstDigit(String firstDigits) {
        return false;
    }

    public String getCardNumberDisplayString(String cardNumber) {
        return cardNumber;
    }

    public int getSecurityCodeLength() {
        return 3;
    }

    public int getMaxCardNumberLength() {
        return 0;
    }

    public String getCardTypeName() {
        return "";
    }
}
