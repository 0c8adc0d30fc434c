/*
 * Amex-specific card rules: an input pattern, display grouping, length limits and a number check.
 * They are static methods that hide the same-named ones in CreditCardPaymentMethod.
 */
package com.ebay.app.model.purchases;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmericanExpressPaymentMethod extends CreditCardPaymentMethod {
    /**
     * Equals the 15 digits isCardValid accepts plus the two spaces getCardNumberDisplayString
     * inserts.
     */
    private static final int AMEX_NUMBER_MAX_LENGTH = 17;
    private static final int AMEX_SECURITY_CODE_LENGTH = 4;

    public AmericanExpressPaymentMethod() {
    }

    public AmericanExpressPaymentMethod(PaymentMethodBase pm) {
        super(pm);
    }

    /**
     * Strips spaces, then splits the digits 4-6-5: "378282246310005" becomes "3782 822463 10005".
     * Dashes are not removed.
     */
    public static String getCardNumberDisplayString(String s) {
        String strNew = s.replace(" ", "");
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < strNew.length(); i++) {
            if (i == 4 || i == 10) {
                strBuilder.append(" ");
            }
            strBuilder.append(strNew.charAt(i));
        }
        return strBuilder.toString();
    }

    public static String getCardNumberPattern() {
        return "[0-9]{1,4}([-\\s]?([0-9]{1,6})?[-\\s]?([0-9]{1,5})?)?";
    }

    public static int getMaxCardNumberLength() {
        return AMEX_NUMBER_MAX_LENGTH;
    }

    public static int getSecurityCodeLength() {
        return AMEX_SECURITY_CODE_LENGTH;
    }

    /**
     * Needs bare digits, 15 in all and starting 34 or 37, so any space or dash fails the match.
     */
    public static boolean isCardValid(String number) {
        Pattern pattern = Pattern.compile("^3[47][0-9]{13}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
}
