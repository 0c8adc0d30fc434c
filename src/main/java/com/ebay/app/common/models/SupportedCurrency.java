/*
 * Maps the app's configured locale and ISO currency codes to display symbols, and carries one
 * symbol/code pair through Android parcels. Every static lookup reads the locale from the
 * AppConfig singleton at the moment it is called, so results follow the current locale.
 * convertCurrencyCodeToSymbol handles an explicit code, while getDefaultCurrencyCode and
 * getDefaultCurrencySymbol give the locale's own currency. getSupportedCurrenciesForLocale
 * combines these into labelled picker entries.
 */
package com.ebay.app.common.models;

import com.ebay.app.common.models.ad.SupportedValue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants.AppLocale;

public class SupportedCurrency implements Parcelable {

    public static final String US_DOLLAR_CODE = "USD";
    public static final String US_DOLLAR_SYMBOL = "$";
    /**
     * Written instead of "$" for US dollars in the locales listed in getDollarSymbol and
     * getDefaultCurrencySymbol.
     */
    public static final String US_DOLLAR_ALT_SYMBOL = "U$S";

    public static final String MEXICO_PESO_CODE = "MXN";
    /**
     * Same text as the code, so converting MXN shows "MXN" as its symbol.
     */
    public static final String MEXICO_PESO_SYMBOL = "MXN";

    public static final String EURO_CODE = "EUR";
    public static final String EURO_SYMBOL = "\u20ac";

    public static final String CANADA_DOLLAR_CODE = "CAD";
    public static final String CHILE_PESO_CODE = "CLP";
    public static final String COLUMBIA_PESO_CODE = "COP";
    public static final String ARGENTINA_PESO_CODE = "ARS";
    public static final String URUGUAY_PESO_CODE = "UYU";
    public static final String SOUTH_AFRICA_CODE = "ZAR";
    public static final String SOUTH_AFRICA_RAND_SYMBOL = "R";

    public static final String COSTA_RICA_COLON_CODE = "CRC";
    public static final String COSTA_RICA_COLON_SYMBOL = "\u20a1";

    public static final String TAIWAN_DOLLAR_CODE = "TWD";
    public static final String TAIWAN_DOLLAR_SYMBOL = "NT$";

    public static final String AUSTRALIA_DOLLAR_CODE = "AUD";

    public static final String PERU_NUEVO_SOL_CODE = "PEN";
    public static final String PERU_NUEVO_SOL_SYMBOL = "s/.";

    public static final String BRAZIL_REAL_CODE = "BRL";
    public static final String BRAZIL_REAL_SYMBOL = "R$";

    public static final String POLAND_ZLOTY_CODE = "PLN";
    public static final String POLAND_ZLOTY_SYMBOL = "Z\u0142";


    /**
     * Both fields are public and mutable; writeToParcel and the Parcel constructor handle them in
     * this order, symbol first.
     */
    public String localizedSymbol;
    public String currencyCode;

    /**
     * Symbol and code of the app locale's default currency.
     */
    public SupportedCurrency() {
        // Both values come from the locale at construction time; a locale missing from the
        // switches gives "" for each.
        this(getDefaultCurrencySymbol(), getDefaultCurrencyCode());
    }

    public SupportedCurrency(String symbol, String currencyCode){
        this.localizedSymbol = symbol;
        this.currencyCode = currencyCode;
    }

    /**
     * Reads in the exact order writeToParcel wrote, so the two must change together.
     */
    public SupportedCurrency(Parcel in){
        this.localizedSymbol = in.readString();
        this.currencyCode = in.readString();
    }

    /**
     * Matching is exact and case-sensitive, so "usd" or any unlisted code returns "". ARS, CLP,
     * UYU, COP, CAD and AUD always give plain "$" whatever the locale; only USD varies. Under
     * LocaleAR, for example, ARS gives "$" but USD gives "U$S".
     */
    public static String convertCurrencyCodeToSymbol(String currencyCode){
        if (currencyCode == null) {
            // A null code falls back to the locale default; if the locale is unmapped that default
            // is "" and the result is "".
            currencyCode = getDefaultCurrencyCode();
        }
        if(currencyCode.equals(EURO_CODE)) {
            return EURO_SYMBOL;
        }else if(currencyCode.equals(ARGENTINA_PESO_CODE)) {
            return US_DOLLAR_SYMBOL;
        }else if(currencyCode.equals(CHILE_PESO_CODE)) {
            return US_DOLLAR_SYMBOL;
        }else if(currencyCode.equals(MEXICO_PESO_CODE)) {
            return MEXICO_PESO_SYMBOL;
        }else if(currencyCode.equals(URUGUAY_PESO_CODE)) {
            return US_DOLLAR_SYMBOL;
        }else if(currencyCode.equals(COSTA_RICA_COLON_CODE)) {
            return COSTA_RICA_COLON_SYMBOL;
        }else if(currencyCode.equals(COLUMBIA_PESO_CODE)) {
            return US_DOLLAR_SYMBOL;
        }else if(currencyCode.equals(SOUTH_AFRICA_CODE)) {
            return SOUTH_AFRICA_RAND_SYMBOL;
        }else if(currencyCode.equals(CANADA_DOLLAR_CODE)) {
            return US_DOLLAR_SYMBOL;
        }else if(currencyCode.equals(AUSTRALIA_DOLLAR_CODE)) {
            return US_DOLLAR_SYMBOL;
        }else if(currencyCode.equals(TAIWAN_DOLLAR_CODE)) {
            return TAIWAN_DOLLAR_SYMBOL;
        }else if(currencyCode.equals(PERU_NUEVO_SOL_CODE)) {
            return PERU_NUEVO_SOL_SYMBOL;
        }else if(currencyCode.equals(BRAZIL_REAL_CODE)) {
            return BRAZIL_REAL_SYMBOL;
        }else if(currencyCode.equals(POLAND_ZLOTY_CODE)) {
            return POLAND_ZLOTY_SYMBOL;
        }else if(currencyCode.equals(US_DOLLAR_CODE)) {
            // The US dollar symbol depends on the locale, so the same code renders as "$" or
            // "U$S".
            return getDollarSymbol();
        }
        else
            return "";
    }

    /**
     * Instance form of the static lookup; it ignores this object's own fields.
     */
    public String currencyCodeToSymbol(String currencyCode) {
        return convertCurrencyCodeToSymbol(currencyCode);
    }

    /**
     * Euro and zloty locales write the symbol after the amount; every other locale before it.
     */
    public boolean showCurrencySymbolOnTheLeft() {
        // Only the app locale decides, not this object's currencyCode, so a euro ad seen under
        // LocaleUS still puts the symbol on the left.
        switch (AppConfig.getInstance().getAppLocale()) {
            case LocaleDE:
            case LocaleES:
            case LocaleIT:
            case LocalePL:
                return false;
            default:
                return true;
        }
    }

    /** Currencies an ad may be priced in here: the market's, and the configured custom one. */
    public SupportedValue[] getSupportedCurrenciesForLocale(AppConfig config, android.content.Context context) {
        // Result holds one or two entries, default currency first, each labelled "CODE(symbol)".
        java.util.List<SupportedValue> currencies = new java.util.ArrayList<>();
        String code = getDefaultCurrencyCode();
        // Under LocaleDE, for example, this adds value "EUR" with label "EUR(€)". An unmapped
        // locale adds value "" labelled "()".
        currencies.add(new SupportedValue(code, code + "(" + convertCurrencyCodeToSymbol(code) + ")"));
        String custom = config.getCustomCurrency();
        // The custom currency is added only when set and different from the default; the
        // comparison is case-sensitive, so "eur" would be listed beside "EUR".
        if (custom != null && !custom.equals(code)) {
            currencies.add(new SupportedValue(custom, custom + "(" + convertCurrencyCodeToSymbol(custom) + ")"));
        }
        return currencies.toArray(new SupportedValue[0]);
    }

    /**
     * Several Latin American and other locales default to USD rather than a local currency, while
     * LocaleAR gives ARS. Any locale not listed returns "".
     */
    public static String getDefaultCurrencyCode(){
        AppLocale currentLocale = AppConfig.getInstance().getAppLocale();
        switch (currentLocale){
            case LocaleUS:
                return US_DOLLAR_CODE;
            case LocaleCL:
                return US_DOLLAR_CODE;
            case LocaleCR:
                return US_DOLLAR_CODE;
            case LocaleAR:
                return ARGENTINA_PESO_CODE;
            case LocaleCO:
                return US_DOLLAR_CODE;
            case LocaleUY:
                return US_DOLLAR_CODE;
            case LocaleIT:
                return EURO_CODE;
            case LocaleES:
                return EURO_CODE;
            case LocaleDE:
                return EURO_CODE;
            case LocaleZA:
                return SOUTH_AFRICA_CODE;
            case LocaleCA:
                return CANADA_DOLLAR_CODE;
            case LocaleAU:
                return AUSTRALIA_DOLLAR_CODE;
            case LocaleTW:
                return TAIWAN_DOLLAR_CODE;
            case LocalePE:
                return US_DOLLAR_CODE;
            case LocaleBR:
                return BRAZIL_REAL_CODE;
            case LocalePL:
                return POLAND_ZLOTY_CODE;
            case LocaleEC:
                return US_DOLLAR_CODE;
            case LocaleSG:
                return US_DOLLAR_CODE;
            default:
                return "";
        }
    }

    /**
     * For every listed locale this agrees with converting getDefaultCurrencyCode, e.g. LocaleCL:
     * USD, then getDollarSymbol, gives "U$S" here too. The two switches are kept in step, so
     * adding a locale means editing both.
     */
    public static String getDefaultCurrencySymbol(){
        AppLocale currentLocale = AppConfig.getInstance().getAppLocale();
        switch (currentLocale){
            case LocaleUS:
                return US_DOLLAR_SYMBOL;
            case LocaleCL:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleCR:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleAR:
                return US_DOLLAR_SYMBOL;
            case LocaleCO:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleUY:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleIT:
                return EURO_SYMBOL;
            case LocaleES:
                return EURO_SYMBOL;
            case LocaleDE:
                return EURO_SYMBOL;
            case LocaleZA:
                return SOUTH_AFRICA_RAND_SYMBOL;
            case LocaleCA:
                return US_DOLLAR_SYMBOL;
            case LocaleAU:
                return US_DOLLAR_SYMBOL;
            case LocaleTW:
                return TAIWAN_DOLLAR_SYMBOL;
            case LocalePE:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleBR:
                return BRAZIL_REAL_SYMBOL;
            case LocalePL:
                return POLAND_ZLOTY_SYMBOL;
            case LocaleEC:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleSG:
                return US_DOLLAR_SYMBOL;
            default:
                return "";
        }
    }

    /**
     * Returns "U$S" for the listed locales and "$" for all others, including LocaleUS, LocaleCA,
     * LocaleAU and LocaleSG. LocaleES is listed, so USD prices there show "U$S" although its
     * default currency is EUR.
     */
    private static String getDollarSymbol() {
        AppLocale currentLocale = AppConfig.getInstance().getAppLocale();
        switch (currentLocale){
            case LocaleCL:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleCR:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleAR:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleCO:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleUY:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleES:
                return US_DOLLAR_ALT_SYMBOL;
            case LocalePE:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleBR:
                return US_DOLLAR_ALT_SYMBOL;
            case LocaleEC:
                return US_DOLLAR_ALT_SYMBOL;
            default:
                return US_DOLLAR_SYMBOL;
        }

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are allowed; Parcel.writeString records them and readString returns null.
        dest.writeString(this.localizedSymbol);
        dest.writeString(this.currencyCode);
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the same order they
     * were written.
     */
    public final static Creator CREATOR = new Creator() {
        @Override
        public SupportedCurrency createFromParcel(Parcel source) {
            return new SupportedCurrency(source);
        }

        @Override
        public SupportedCurrency[] newArray(int size) {
            return new SupportedCurrency[size];
        }
    };
}
