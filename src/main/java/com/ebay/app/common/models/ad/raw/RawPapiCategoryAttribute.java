/*
 * Holds one category attribute of an ad as a name, a string value and a declared type, mapped to
 * and from JSON by Gson. With no setters, code builds one through getInstance. When Gson reads
 * JSON, the Type enum accepts lowercase, uppercase and capitalised spellings through
 * SerializedName alternates. fromValue, by contrast, matches only the exact lowercase value and
 * otherwise returns UNKNOWN.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RawPapiCategoryAttribute {

    @SerializedName("name")
    @Expose
    private String mName;
    /**
     * Kept as a string whatever mType says. Turning it into a number, date or boolean is left to
     * callers.
     */
    @SerializedName("value")
    @Expose
    private String mValue;
    @SerializedName("type")
    @Expose
    private Type mType;

    /**
     * access to static constructor
     */
    public static RawPapiCategoryAttribute getInstance(String name, Type type, String value) {
        RawPapiCategoryAttribute attribute = new RawPapiCategoryAttribute();
        attribute.mName = name;
        attribute.mType = type;
        attribute.mValue = value;
        return attribute;

    }

    /**
     * @return The name
     */
    public String getName() {
        return mName;
    }

    /**
     * @return The value
     */
    public String getValue() {
        return mValue;
    }

    /**
     * @return The type
     */
    public Type getType() {
        return mType;
    }

    public static enum Type {

        /**
         * Gson uses the alternates only when reading. When writing, it always emits the primary
         * lowercase value, for example "number".
         */
        @SerializedName(value = "number", alternate = {"NUMBER", "Number"})
        NUMBER("number"),
        @SerializedName(value = "enum", alternate = {"ENUM", "Enum"})
        ENUM("enum"),
        @SerializedName(value = "date", alternate = {"DATE", "Date"})
        DATE("date"),
        @SerializedName(value = "string", alternate = {"STRING", "String"})
        STRING("string"),
        @SerializedName(value = "boolean", alternate = {"BOOLEAN", "Boolean"})
        BOOLEAN("boolean"),
        @SerializedName(value = "integer", alternate = {"INTEGER", "Integer"})
        INTEGER("integer"),
        @SerializedName(value = "datetime", alternate = {"DATETIME", "Datetime"})
        DATETIME("datetime"),
        /**
         * Has no SerializedName, so Gson uses the constant name "UNKNOWN". A JSON spelling outside
         * the listed ones, such as "NuMbEr", is read as null, not UNKNOWN.
         */
        UNKNOWN("unknown");
        /**
         * Keyed by each constant's lowercase value, filled once in the static block.
         */
        private static final Map<String, Type> CONSTANTS = new HashMap<String, Type>();

        static {
            for (Type c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        private Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Exact match only: "number" gives NUMBER, while "Number" or null gives UNKNOWN.
         */
        public static Type fromValue(String value) {
            Type constant = CONSTANTS.get(value);
            if (constant == null) {
                return Type.UNKNOWN;
            } else {
                return constant;
            }
        }

    }

}
