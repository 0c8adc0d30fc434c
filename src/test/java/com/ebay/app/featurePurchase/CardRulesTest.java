/*
 * Plain JUnit tests, with no Android runtime, of the card rules in the CreditCardPaymentMethod
 * subclasses: number validity, display grouping, type detection from leading digits, security-code
 * length and expiry splitting. The table test runs the same assertions over one row per card type.
 * Each assertion carries the type's name as its message, so a failure names the card.
 */
package com.ebay.app.featurePurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ebay.app.featurePurchase.models.AmericanExpressPaymentMethod;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.DiscoverPaymentMethod;
import com.ebay.app.featurePurchase.models.MasterCardPaymentMethod;
import com.ebay.app.featurePurchase.models.VisaPaymentMethod;

import org.junit.Test;

public class CardRulesTest {

    // J75: per card type, a valid number, its display grouping, a number of the wrong length and
    // the first-digit match that picks the type while typing
    @Test
    public void cardNumberRulesPerCardType() {
        // Columns are the method, a valid number, its grouped display, an invalid number, a typing
        // prefix and the security-code length. Amex groups its 15 digits 4-6-5 and takes a 4-digit
        // code. The Visa invalid number drops a digit and the Amex one adds a digit, while the
        // MasterCard and Discover ones keep 16 digits but change their second digit.
        Object[][] table = {
                {new VisaPaymentMethod(), "4111111111111111", "4111 1111 1111 1111", "411111111111111", "4", 3},
                {new MasterCardPaymentMethod(), "5105105105105100", "5105 1051 0510 5100", "5605105105105100", "5", 3},
                {new AmericanExpressPaymentMethod(), "371449635398431", "3714 496353 98431", "3714496353984311", "37", 4},
                {new DiscoverPaymentMethod(), "6011111111111117", "6011 1111 1111 1117", "6111111111111117", "6", 3}};
        for (Object[] row : table) {
            CreditCardPaymentMethod card = (CreditCardPaymentMethod) row[0];
            String name = card.getCardTypeName();
            assertTrue(name, card.isCardValid((String) row[1]));
            assertEquals(name, row[2], card.getCardNumberDisplayString((String) row[1]));
            assertFalse(name, card.isCardValid((String) row[3]));
            assertTrue(name, card.cardMatchOnFirstDigit((String) row[4]));
            assertEquals(name, row[5], card.getSecurityCodeLength());
        }
        // "35" shares the leading 3 with Amex's "37" but must not match. Visa must not match a
        // number starting with 5.
        assertFalse(new AmericanExpressPaymentMethod().cardMatchOnFirstDigit("35"));
        assertFalse(new VisaPaymentMethod().cardMatchOnFirstDigit("5"));
    }

    // J75: the expiry date is split for the PayFlow form (month padded, year as written)
    @Test
    public void expiryDateSplitForPayFlow() {
        CreditCardPaymentMethod card = new VisaPaymentMethod();
        // Given "3/29", the single-digit month comes back padded as "03", and the two-digit year
        // stays "29".
        card.setCardInfo("Thandi Mokoena", "4111111111111111", "3/29", "123");
        assertEquals("03", card.getExpirationMonth());
        assertEquals("29", card.getExpirationYear());
    }
}
