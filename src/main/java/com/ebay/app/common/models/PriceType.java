/*
 * Key/value pair for a price type, plus static tests that read which price types a bit mask
 * allows. The string constants name the price types. Masks gives each type one bit, and the
 * supports methods check a given mask against those bits.
 */
package com.ebay.app.common.models;

import java.util.Map;

public class PriceType implements Map.Entry<String, String> {
    public static final String DRIVE_AWAY = "DRIVE_AWAY";
    public static final String FREE = "FREE";
    public static final String MAKE_OFFER = "MAKE_OFFER";
    public static final String PLEASE_CONTACT = "PLEASE_CONTACT";
    public static final String SPECIFIED_AMOUNT = "SPECIFIED_AMOUNT";
    public static final String SWAP_TRADE = "SWAP_TRADE";
    private String mKey;
    private String mValue;

    /**
     * One bit per type: AMOUNT 16, FREE 32, CONTACT 64, SWAP 128. ALL is their sum, 240, and NONE
     * is zero, meaning no bit is set.
     */
    public class Masks {
        public static final int PRICE_TYPE_ALL = 240;
        public static final int PRICE_TYPE_AMOUNT = 16;
        public static final int PRICE_TYPE_CONTACT = 64;
        public static final int PRICE_TYPE_FREE = 32;
        public static final int PRICE_TYPE_NONE = 0;
        public static final int PRICE_TYPE_SWAP = 128;
    }

    public PriceType(String key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    @Override
    public String getKey() {
        return this.mKey;
    }

    @Override
    public String getValue() {
        return this.mValue;
    }

    @Override
    public String setValue(String value) {
        this.mValue = value;
        return value;
    }

    /**
     * Equal only to another PriceType whose key and value both match, with null matching only
     * null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PriceType)) {
            return false;
        }
        PriceType priceType = (PriceType) obj;
        String key = this.mKey;
        if (key != null ? key.equals(priceType.mKey) : priceType.mKey == null) {
            String value = this.mValue;
            String otherValue = priceType.mValue;
            if (value != null) {
                return value.equals(otherValue);
            }
            if (otherValue == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 31 times the key hash plus the value hash, with null counting as 0, so equal pairs hash
     * alike.
     */
    @Override
    public int hashCode() {
        String key = this.mKey;
        int i = 0;
        int hashCode = (key != null ? key.hashCode() : 0) * 31;
        String value = this.mValue;
        if (value != null) {
            i = value.hashCode();
        }
        return hashCode + i;
    }

    /**
     * Tests the whole mask for zero rather than a single bit, so any set bit makes this false.
     */
    public static boolean supportsPriceTypeNone(int i) {
        return i == 0;
    }

    /**
     * True when the AMOUNT bit is set, whatever else is set. For example, mask 80 (16 + 64) passes
     * here and in the contact test but fails the free and swap tests.
     */
    public static boolean supportsPriceTypeAmount(int i) {
        return (Masks.PRICE_TYPE_AMOUNT & i) == Masks.PRICE_TYPE_AMOUNT;
    }

    public static boolean supportsPriceTypeFree(int i) {
        return (Masks.PRICE_TYPE_FREE & i) == Masks.PRICE_TYPE_FREE;
    }

    public static boolean supportsPriceTypeContact(int i) {
        return (Masks.PRICE_TYPE_CONTACT & i) == Masks.PRICE_TYPE_CONTACT;
    }

    public static boolean supportsPriceTypeSwap(int i) {
        return (Masks.PRICE_TYPE_SWAP & i) == Masks.PRICE_TYPE_SWAP;
    }
}
