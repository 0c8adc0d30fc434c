/*
 * Turns an ad event type into the counter name the API expects, serialized by Gson as an object
 * with a name field. getAdCounter applies a config rule that may reroute reply events, then maps
 * the type through Name.fromAdCountType. isValid reports whether a name was found.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * POJO representing atomic ad counter
 */
public class RawPapiAdCounter {

    @Expose
    @SerializedName("name")
    public Name mName;

    /**
     * appConfig is consulted only when the type is reply, because the && short-circuits. A null
     * type passes the check and yields a counter with a null name.
     */
    public static RawPapiAdCounter getAdCounter(AppConfig appConfig, AdCounterType type) {
        RawPapiAdCounter obj = new RawPapiAdCounter();

        // Replace AdCounterType.reply event with AdCounterType.phone when the config asks for it
        if (type == AdCounterType.reply && appConfig.countReplyAsPhoneClick()) {
            type = AdCounterType.phone;
        }

        obj.mName = Name.fromAdCountType(type);
        return obj;
    }

    public boolean isValid() {
        return mName != null;
    }

    /**
     * Ad counter name enum
     */
    public enum Name {

        /**
         * The SerializedName on each constant decides what Gson writes, while the value string
         * drives toString, value and fromValue; the two are kept equal here.
         */
        @SerializedName("MapCount")
        MAP_COUNT("MapCount"), 
        @SerializedName("PhoneClickCount")
        PHONE_CLICK_COUNT("PhoneClickCount"),
        @SerializedName("ReplyCount")
        REPLY_COUNT("ReplyCount"), 
        @SerializedName("ViewCount")
        VIEW_COUNT("ViewCount"), 
        @SerializedName("ViewClickCount")
        VIEW_CLICK_COUNT("ViewClickCount");
        
        private final String value;
        /**
         * Reverse lookup from value string to constant, filled once in the static block after all
         * constants exist.
         */
        private static final Map<String, Name> CONSTANTS = new HashMap<String, Name>();

        static {
            for (Name c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Name(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public String value() {
            return this.value;
        }

        /**
         * Maps each handled event type to its counter, for example vip to VIEW_COUNT. A null type
         * or any type that falls to the default branch returns null, which makes the counter
         * invalid.
         */
        public static Name fromAdCountType(AdCounterType type) {
            if (type == null) return null;

            switch (type) {
                case map:
                    return MAP_COUNT;
                case phone:
                    return PHONE_CLICK_COUNT;
                case reply:
                    return REPLY_COUNT;
                case vip:
                    return VIEW_COUNT;
                case vip_click:
                    return VIEW_CLICK_COUNT;
                default:
                    return null;
            }
        }

        /**
         * Unlike fromAdCountType, an unknown string throws IllegalArgumentException instead of
         * returning null. For example, "ViewCount" returns VIEW_COUNT, while "viewcount" throws
         * because the map lookup is case-sensitive.
         */
        public static Name fromValue(String value) {
            Name constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }
}
