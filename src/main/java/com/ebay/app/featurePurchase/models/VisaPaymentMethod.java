/*
 * Supplies Visa-specific card rules to the credit card base: lengths, a full-number check, a
 * first-digit match, display grouping and the type name.
 */
package com.ebay.app.featurePurchase.models;

import java.util.regex.Pattern;

/**
 * Visa Card.
 */
public class VisaPaymentMethod extends CreditCardPaymentMethod {
    private static final int CARD_NUMBER_MAX_LENGTH = 19;
    private static final int SECURITY_CODE_LENGTH = 3;
    /**
     * A valid number is exactly 16 digits starting with 4, with no spaces or other characters.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^4[0-9]{15}$");

    @Override
    public int getMaxCardNumberLength() {
        return CARD_NUMBER_MAX_LENGTH;
    }

    @Override
    public int getSecurityCodeLength() {
        return SECURITY_CODE_LENGTH;
    }

    @Override
    public boolean isCardValid(final String pPurePin) {
        return NUMBER_PATTERN.matcher(pPurePin).matches();
    }

    @Override
    public boolean cardMatchOnFirstDigit(final String pMaybeIncompletePin) {
        // Only the leading character is tested, so it works on partially typed numbers; an empty
        // string gives false.
        return pMaybeIncompletePin.startsWith("4");
    }

    @Override
    public String getCardNumberDisplayString(final String pPurePin) {
        // Spaces are removed, then one space goes before indexes 4, 8 and 12 of the trimmed
        // string: "4000111122223333" becomes "4000 1111 2222 3333". Digits past the sixteenth stay
        // in the last group.
        String trimmed = pPurePin.replace(" ", "");

        final StringBuilder toReturn = new StringBuilder();
        final int autoDisplayIndex1 = 4;
        final int autoDisplayIndex2 = 8;
        final int autoDisplayIndex3 = 12;
        for (int i = 0; i < trimmed.length(); i++) {
            if (i == autoDisplayIndex1 || i == autoDisplayIndex2 || i == autoDisplayIndex3) {
                toReturn.append(" ");
            }
            toReturn.append(trimmed.charAt(i));
        }

        return toReturn.toString();
    }

    @Override
    public String getCardTypeName() {
        return "visa";
    }

}
