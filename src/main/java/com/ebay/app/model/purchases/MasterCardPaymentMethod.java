/*
 * MasterCard-specific input pattern, 4-4-4-4 display grouping, length limits and number check.
 * They are static methods that hide those of CreditCardPaymentMethod.
 */
package com.ebay.app.model.purchases;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MasterCardPaymentMethod extends CreditCardPaymentMethod {
    /**
     * Equals 16 digits plus the three spaces getCardNumberDisplayString inserts.
     */
    private static final int MC_CARD_NUMBER_MAX_LENGTH = 19;
    private static final int MC_SECURITY_CODE_LENGTH = 3;

    public MasterCardPaymentMethod() {
    }

    public MasterCardPaymentMethod(PaymentMethodBase pm) {
        super(pm);
    }

    /**
     * Strips spaces and puts one before the 5th, 9th and 13th digits: "5555555555554444" becomes
     * "5555 5555 5555 4444".
     */
    public static String getCardNumberDisplayString(String str) {
        String strNew = str.replace(" ", "");
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < strNew.length(); i++) {
            if (i == 4 || i == 8 || i == 12) {
                strBuilder.append(" ");
            }
            strBuilder.append(strNew.charAt(i));
        }
        return strBuilder.toString();
    }

    public static String getCardNumberPattern() {
        // Matches partial input as it is typed: up to 4 digits taken possessively, then up to
        // three runs of an optional dash or space followed by up to 4 digits.
        return "[0-9]{1,4}+(([-\\s]?[0-9]{0,4}){0,3})";
    }

    public static int getMaxCardNumberLength() {
        return MC_CARD_NUMBER_MAX_LENGTH;
    }

    public static int getSecurityCodeLength() {
        return MC_SECURITY_CODE_LENGTH;
    }

    /**
     * Accepts exactly 16 bare digits starting with 51 to 55.
     */
    public static boolean isCardValid(String number) {
        Pattern pattern = Pattern.compile("^5[1-5][0-9]{14}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
}
