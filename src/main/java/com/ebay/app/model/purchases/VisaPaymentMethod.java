package com.ebay.app.model.purchases;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for Visa payment requests
 */
public class VisaPaymentMethod extends CreditCardPaymentMethod {

    private static final int VISA_CARD_NUMBER_MAX_LENGTH = 19;
    private static final int VISA_SECURITY_CODE_LENGTH = 3;

    /**
     * Checks card number and returns true if a properly formatted Visa card number was entered
     * @return true if the number matches the expected format
     */
    public static boolean isCardValid(String cardNumber) {// Match against a proper regex
        String VISA_PATTERN = "^4[0-9]{15}$";
        Pattern pattern = Pattern.compile(VISA_PATTERN);
        Matcher match = pattern.matcher(cardNumber);
        return match.matches();
    }


    public VisaPaymentMethod() {
    }
    public VisaPaymentMethod(PaymentMethodBase paymentType) {
        super(paymentType);
    }

    /**
     * Creates the card display string for the input number, grouped in blocks of four digits
     * @param cardNum the card number, with or without spaces
     * @return the grouped card number
     */
    public static String getCardNumberDisplayString(String cardNum) {
        // Dashes and other separators are kept and shift the grouping; only spaces are stripped.
        cardNum = cardNum.replace(" ", "");

        StringBuilder sb = new StringBuilder();
        // A space goes before positions 4, 8 and 12, so 16 digits give 19 characters, the same as
        // VISA_CARD_NUMBER_MAX_LENGTH. Digits beyond 16 follow without spaces.
        for(int i = 0; i < cardNum.length(); i++) {
            if (i == 4 || i == 8 || i == 12) {
                sb.append(" ");
            }
            sb.append(cardNum.charAt(i));
        }
        return sb.toString();
    }

    //regex pattern for creditcard numbers
    public static String getCardNumberPattern() { return "[0-9]{1,4}+(([-\\s]?[0-9]{0,4}){0,3})"; }

    public static int getMaxCardNumberLength() {
        return VISA_CARD_NUMBER_MAX_LENGTH;
    }

    public static int getSecurityCodeLength() {return VISA_SECURITY_CODE_LENGTH; }

}
