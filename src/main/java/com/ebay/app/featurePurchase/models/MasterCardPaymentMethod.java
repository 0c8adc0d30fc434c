/*
 * Applies MasterCard rules to the shared credit card checks: 16-digit numbers starting 51 through
 * 55, a three-digit security code and display grouping in blocks of four.
 */
package com.ebay.app.featurePurchase.models;

import java.util.regex.Pattern;

public class MasterCardPaymentMethod extends CreditCardPaymentMethod {

    private static final Pattern NUMBER_PATTERN = Pattern.compile("^5[1-5][0-9]{14}$");
    private static final int SECURITY_CODE_LENGTH = 3;
    /**
     * Equals the 16 digits plus the three spaces the display string inserts.
     */
    private static final int CARD_NUMBER_MAX_LENGTH = 19;

    @Override
    public boolean isCardValid(String cardNumber) {
        return NUMBER_PATTERN.matcher(cardNumber).matches();
    }

    @Override
    public boolean cardMatchOnFirstDigit(String firstDigits) {
        // Any leading "5" matches, including "50" and "56", which isCardValid rejects.
        return firstDigits.startsWith("5");
    }

    @Override
    public String getCardNumberDisplayString(String cardNumber) {
        // Spaces are stripped and then placed before indexes 4, 8 and 12: "5555555555554444"
        // becomes "5555 5555 5555 4444".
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
        return "mastercard";
    }

}
