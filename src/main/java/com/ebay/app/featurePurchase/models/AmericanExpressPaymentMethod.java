/*
 * Applies American Express rules to the shared credit card checks: 15-digit numbers starting 34 or
 * 37, a four-digit security code and display grouping of 4, 6 and 5 digits.
 */
package com.ebay.app.featurePurchase.models;

import java.util.regex.Pattern;

public class AmericanExpressPaymentMethod extends CreditCardPaymentMethod {

    private static final Pattern NUMBER_PATTERN = Pattern.compile("^3[47][0-9]{13}$");
    private static final int SECURITY_CODE_LENGTH = 4;
    /**
     * Equals the 15 digits plus the two spaces the display string inserts.
     */
    private static final int CARD_NUMBER_MAX_LENGTH = 17;

    @Override
    public boolean isCardValid(String cardNumber) {
        return NUMBER_PATTERN.matcher(cardNumber).matches();
    }

    @Override
    public boolean cardMatchOnFirstDigit(String firstDigits) {
        // A single digit matches if it is "3". Longer input must start "34" or "37", so "35"
        // fails, and empty input returns false.
        if (firstDigits.length() == 1) {
            return firstDigits.startsWith("3");
        }

        if (firstDigits.length() > 1) {
            return firstDigits.startsWith("34") || firstDigits.startsWith("37");
        }

        return false;
    }

    @Override
    public String getCardNumberDisplayString(String cardNumber) {
        // Spaces are stripped first and then placed before indexes 4 and 10: "378282246310005"
        // becomes "3782 822463 10005".
        String cardNumberWithoutSpaces = cardNumber.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNumberWithoutSpaces.length(); i++) {
            if (i == 4 || i == 10) {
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
        return "amex";
    }
}
