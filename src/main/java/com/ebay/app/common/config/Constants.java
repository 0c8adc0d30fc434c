/*
 * Holds app-wide defaults for the line separator, page limit and image size, plus the supported
 * locales, each paired with a two-letter country code.
 */
package com.ebay.app.common.config;

public final class Constants {
    public static String lineSeparator = "\n";
    public static final Integer defaultLimit = 30;
    /**
     * Shares the same Integer as defaultLimit, so both are 30.
     */
    public static final Integer defaultCount = defaultLimit;
    public static int maxImageSize = 800;

    public enum AppLocale {
        /**
         * LocaleUK maps to the code "GB", not "UK".
         */
        LocaleUnknown(""), LocaleAR("AR"), LocaleAU("AU"), LocaleBR("BR"), LocaleCA("CA"), LocaleCL("CL"), LocaleCO("CO"), LocaleCR("CR"), LocaleDE("DE"), LocaleEC("EC"), LocaleES("ES"), LocaleIE("IE"), LocaleIT("IT"), LocalePE("PE"), LocalePL("PL"), LocaleSG("SG"), LocaleTW("TW"), LocaleUK("GB"), LocaleUS("US"), LocaleUY("UY"), LocaleZA("ZA");

        private String mCountryCode;

        AppLocale(String countryCode) {
            this.mCountryCode = countryCode;
        }

        public String getCountryCode() {
            return mCountryCode;
        }
    }
}
