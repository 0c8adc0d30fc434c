package com.ebay.app.common.utils;

import com.ebay.app.common.models.SupportedCurrency;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An amount with its currency symbol on the side the market writes it, e.g. "R20.00".
 */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    public static String formatAmount(BigDecimal amount, String currencyCode) {
        SupportedCurrency currency = new SupportedCurrency();
        String symbol = currency.currencyCodeToSymbol(currencyCode);
        String value = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        return currency.showCurrencySymbolOnTheLeft() ? symbol + value : value + symbol;
    }
}
