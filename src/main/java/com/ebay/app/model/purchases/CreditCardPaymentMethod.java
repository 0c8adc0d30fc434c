/*
 * A PaymentMethod that holds card details, turns them into payment XML and survives a Parcel round
 * trip. Its static methods give base defaults (no pattern, length 0, every number invalid) that
 * card subclasses hide with their own. Because they are static, the class named at the call
 * decides which one runs. The expiry getters all split the stored date on "/", "-" or "." and need
 * both a month part and a year part.
 */
package com.ebay.app.model.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import org.a.a.a.g;

public class CreditCardPaymentMethod extends PaymentMethod implements Parcelable {
    private String nameOnCard;
    private String cardNumber;
    private String expirationDate;
    private String verificationCode;
    private boolean saveCard;

    public CreditCardPaymentMethod() {
    }

    public CreditCardPaymentMethod(int id, String code, String name) {
        super(id, code, name);
    }

    public CreditCardPaymentMethod(PaymentMethodBase pm) {
        super(pm);
    }

    /**
     * super(in) must read the base fields first, to match writeToParcel. saveCard travels as a
     * string, and parseBoolean turns anything but "true" (in any case) into false.
     */
    public CreditCardPaymentMethod(Parcel in) {
        super(in);
        nameOnCard = in.readString();
        cardNumber = in.readString();
        expirationDate = in.readString();
        verificationCode = in.readString();
        saveCard = Boolean.parseBoolean(in.readString());
    }

    public static String getCardNumberDisplayString(String s) {
        return s;
    }

    public static String getCardNumberPattern() {
        return null;
    }

    public static int getMaxCardNumberLength() {
        return 0;
    }

    public static int getSecurityCodeMaxLength() {
        return 3;
    }

    public static boolean isCardValid(String number) {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getExpirationMonth() {
        // Pads the month to two digits, so "3/27" gives "03". A non-numeric part throws
        // NumberFormatException.
        return String.format("%02d", Integer.parseInt(expirationDate.split("/|-|\\.")[0]));
    }

    public String getExpirationYear() {
        // Parsing drops leading zeros: "03/07" gives "7", and "03/2027" gives "2027".
        return Integer.valueOf(Integer.parseInt(expirationDate.split("/|-|\\.")[1])).toString();
    }

    /**
     * Gives the padded month followed by the year as typed, so "3/27" gives "0327".
     */
    public String getFormattedExpirationDate() {
        String[] parts = expirationDate.split("/|-|\\.");
        return String.format("%02d%s", Integer.parseInt(parts[0]), parts[1]);
    }

    /**
     * Needs at least four digits, or the substring end goes negative. Example: "4111 1111 1111
     * 1111" strips to 16 digits and masks to 17 x's; 12 are kept and the raw number's last four
     * are added, giving "xxxxxxxxxxxx1111".
     */
    public String getMaskedCardNumber() {
        String maskedGroup = cardNumber.replaceAll(" ", "");
        maskedGroup = maskedGroup.replaceAll("-", "");
        // "\\d?" also matches the empty string at the end, so the mask holds one extra "x"
        maskedGroup = maskedGroup.replaceAll("\\d?", "x");
        return maskedGroup.substring(0, maskedGroup.length() - 5) + cardNumber.substring(cardNumber.length() - 4);
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public boolean getSaveCard() {
        return saveCard;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    @Override
    public String getXML(String redirect) {
        StringBuilder xml = new StringBuilder();
        // With no redirect, the card element carries the number without spaces or dashes, and the
        // expiry comes from getFormattedExpirationDate. Otherwise only the redirect URL is sent.
        // Either fragment is then passed to PaymentMethod.getXML.
        if (redirect == null) {
            xml.append("<payment:credit-card save-for-future=\"" + saveCard + "\">");
            xml.append("<payment:name>" + g.c(nameOnCard) + "</payment:name>");
            xml.append("<payment:number>" + cardNumber.replaceAll(" ", "").replaceAll("-", "") + "</payment:number>");
            xml.append("<payment:expired>" + getFormattedExpirationDate() + "</payment:expired>");
            xml.append("<payment:verification-number>" + verificationCode + "</payment:verification-number>");
            xml.append("</payment:credit-card>");
        } else {
            xml.append("<payment:redirect-url>" + redirect + "</payment:redirect-url>");
        }
        return super.getXML(xml.toString());
    }

    /**
     * Leaves saveCard unchanged.
     */
    public void setCardInfo(String name, String number, String expiration, String code) {
        nameOnCard = name;
        cardNumber = number;
        expirationDate = expiration;
        verificationCode = code;
    }

    public void setCardNumber(String number) {
        cardNumber = number;
    }

    public void setExpirationDate(String date) {
        expirationDate = date;
    }

    public void setNameOnCard(String name) {
        nameOnCard = name;
    }

    public void setSaveCard(boolean save) {
        saveCard = save;
    }

    public void setVerificationCode(String code) {
        verificationCode = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so that the Parcel constructor's super(in) reads them back in the
        // same order.
        super.writeToParcel(dest, flags);
        dest.writeString(nameOnCard);
        dest.writeString(cardNumber);
        dest.writeString(expirationDate);
        dest.writeString(verificationCode);
        dest.writeString(Boolean.toString(saveCard));
    }
    public static final Creator CREATOR = new Creator() {
        @Override
        public CreditCardPaymentMethod createFromParcel(final Parcel in) {
            return new CreditCardPaymentMethod(in);
        }

        @Override
        public CreditCardPaymentMethod[] newArray(final int size) {
            return new CreditCardPaymentMethod[size];
        }
    };
}
