/*
 * Applies Discover rules to the shared credit card checks: 16-digit numbers starting 6011 or 65, a
 * three-digit security code and display grouping in blocks of four.
 */
package com.ebay.app.featurePurchase.models;

import java.util.regex.Pattern;

public class DiscoverPaymentMethod extends CreditCardPaymentMethod {

    private static final Pattern NUMBER_PATTERN = Pattern.compile("^6(?:011|5[0-9]{2})[0-9]{12}$");
    private static final int SECURITY_CODE_LENGTH = 3;
    private static final int CARD_NUMBER_MAX_LENGTH = 16;

    @Override
    public boolean isCardValid(String cardNumber) {
        return NUMBER_PATTERN.matcher(cardNumber).matches();
    }

    @Override
    public boolean cardMatchOnFirstDigit(String firstDigits) {
        // Any leading "6" counts as a match, so "64" matches here even though isCardValid rejects
        // such numbers.
        return firstDigits.startsWith("6");
    }

    @Override
    public String getCardNumberDisplayString(String cardNumber) {
        // Spaces are stripped and then placed before indexes 4, 8 and 12: "6011111111111117"
        // becomes "6011 1111 1111 1117".
        String cardNumberWithoutSpaces = cardNumber.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNumberWithoutSpaces.length(); i++) {
            if (i == 4 || i == 8 || i == 12) {
                sb.append(" ");
            }
            sb.append(cardNumberWithoutSpaces.charAt(i));
        }

        return sb.toString();
    }

    @Override
    public int getSecurityCodeLength() {
        return SECURITY_CODE_LENGTH;
    }

    @Override
    public int getMaxCardNumberLength() {
        return CARD_NUMBER_MAX_LENGTH;
    }

    @Override
    public String getCardTypeName() {
        return "discover";
    }

}
