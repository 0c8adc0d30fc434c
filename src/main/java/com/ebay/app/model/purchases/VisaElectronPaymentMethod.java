/*
 * Static helpers for Visa Electron card input: a strict format check, a display formatter that
 * groups digits in fours, a looser input pattern, and fixed limits for card number and security
 * code length. The instance constructors only pass through to CreditCardPaymentMethod.
 */
package com.ebay.app.model.purchases;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for Visa Electron payment requests
 */
public class VisaElectronPaymentMethod extends CreditCardPaymentMethod {

    private static final int VISA_ELECTRON_CARD_NUMBER_MAX_LENGTH = 19;
    private static final int VISA_ELECTRON_SECURITY_CODE_LENGTH = 3;

    /**
     * Determines whether or not card is a valid visa electron number
     * @return true if the number matches the expected format
     */
    public static boolean isCardValid(String cardNumber) {
        // The pattern is compiled on every call and matches only exactly 16 digits starting with
        // 4, with no spaces or dashes. For example, "4111 1111 1111 1111" fails until its spaces
        // are stripped. A null cardNumber throws from matcher.
        String VISA_ELECTRON_PATTERN = "^4[0-9]{15}$";
        Pattern pattern = Pattern.compile(VISA_ELECTRON_PATTERN);
        Matcher match = pattern.matcher(cardNumber);
        return match.matches();
    }


    public VisaElectronPaymentMethod() {
    }
    public VisaElectronPaymentMethod(PaymentMethodBase paymentType) {
        super(paymentType);
    }

    public static String getCardNumberDisplayString(String cardNum) {
        // Only spaces are removed, so dashes remain in the output.
        cardNum = cardNum.replace(" ", "");

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < cardNum.length(); i++) {
            // A space goes before the characters at indexes 4, 8 and 12, so "4111111111111111"
            // becomes "4111 1111 1111 1111". Any digits past index 15 stay in the last group.
            if (i == 4 || i == 8 || i == 12) {
                sb.append(" ");
            }
            sb.append(cardNum.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Accepts one to four digits, followed by up to three more groups of up to four digits, each
     * group optionally preceded by a hyphen or whitespace.
     */
    public static String getCardNumberPattern() { return "[0-9]{1,4}+(([-\\s]?[0-9]{0,4}){0,3})"; }

    public static int getMaxCardNumberLength() {
        return VISA_ELECTRON_CARD_NUMBER_MAX_LENGTH;
    }

    public static int getSecurityCodeLength() {return VISA_ELECTRON_SECURITY_CODE_LENGTH; }

}
