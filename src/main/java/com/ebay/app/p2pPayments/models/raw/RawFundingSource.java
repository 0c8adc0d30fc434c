/*
 * Gson model of one funding source (payment type, label, currency and amount) read from the fields
 * marked @Expose. PaymentType maps JSON strings to constants in two ways: through @SerializedName
 * while Gson parses, and through a lookup table for fromValue, so both spellings must match.
 */
package com.ebay.app.p2pPayments.models.raw;

import com.ebay.core.utils.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RawFundingSource {

    @Expose
    @SerializedName("paymentType")
    private PaymentType paymentType;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("currency")
    private String currency;

    /**
     * Boxed Double, so the amount stays null when the JSON omits it instead of defaulting to 0.
     */
    @Expose
    @SerializedName("amount")
    private Double amount;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getLabel() {
        return label;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getAmount() {
        return amount;
    }

    public enum PaymentType {
        @SerializedName("paymentCard")PAYMENT_CARD("paymentCard"),
        @SerializedName("bankAccount")BANK_ACCOUNT("bankAccount"),
        @SerializedName("paypalHolding")PAYPAL_HOLDING("paypalHolding"),
        @SerializedName("paypalCredit")PAYPAL_CREDIT("paypalCredit");

        /**
         * Filled once when the enum class loads, keyed by each constant's JSON string, so
         * fromValue is a single map lookup.
         */
        private static final Map<String, PaymentType>
                typesByValue = new HashMap();

        static {
            for (PaymentType type : PaymentType.values()) {
                typesByValue.put(type.value, type);
            }
        }

        private final String value;

        PaymentType(String value) {
            this.value = value;
        }

        /**
         * Returns the JSON spelling, e.g. "paymentCard", not the constant name PAYMENT_CARD.
         */
        @Override
        public String toString() {
            return value;
        }

        public static PaymentType fromValue(String pt) {
            // Gives null both for input StringUtils.isEmpty rejects and for any string outside the
            // four known values: "bankAccount" yields BANK_ACCOUNT, while "BANK_ACCOUNT" yields
            // null because keys are the JSON spellings.
            return StringUtils.isEmpty(pt) ? null : typesByValue.get(pt);
        }
    }
}
