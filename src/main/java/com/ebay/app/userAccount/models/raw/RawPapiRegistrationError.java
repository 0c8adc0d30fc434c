/*
 * Parses a registration error JSON reply into a message and a source that names the offending
 * field, then maps that source onto UserRegistration.RegistrationField. createFromResponse reads
 * the stream with a default Gson, so @Expose has no effect there. Any exception during parsing
 * yields an empty error whose message and source are null.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.userAccount.models.UserRegistration;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class RawPapiRegistrationError {

    @Expose
    @SerializedName("message")
    private String mMessage;

    @Expose
    @SerializedName("source")
    private Source mSource;

    public enum Source {

        @SerializedName("displayName")
        DISPLAY_NAME("displayName"),

        @SerializedName("email")
        EMAIL("email"),

        @SerializedName("password")
        PASSWORD("password");

        private final String value;
        /**
         * Filled in the static block, which runs only after all constants exist. values() can be
         * used at that point.
         */
        private final static Map<String, Source> CONSTANTS = new HashMap<String, Source>();

        static {
            for (Source c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Source(String value) {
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
         * A null source yields null, as when the reply had no source or parsing failed.
         * DISPLAY_NAME maps to NAME, and the other two map to the field of the same name.
         */
        public static UserRegistration.RegistrationField getRegistrationFieldFromSource(Source source) {
            if (source == null) {
                return null;
            }

            switch (source) {
                case DISPLAY_NAME:
                    return UserRegistration.RegistrationField.NAME;
                case EMAIL:
                    return UserRegistration.RegistrationField.EMAIL;
                case PASSWORD:
                    return UserRegistration.RegistrationField.PASSWORD;
                default:
                    return null;
            }
        }

    }

    public String getMessage() {
        return mMessage;
    }

    public Source getSource() {
        return mSource;
    }

    public static RawPapiRegistrationError createFromResponse(InputStream responseStream) {
        try {
            // The reader is not closed here, so the caller keeps ownership of the stream. An empty
            // stream makes Gson return null, and that null is returned as is, unlike the empty
            // object used after exceptions.
            return (new GsonBuilder()).create().fromJson(new InputStreamReader(responseStream), RawPapiRegistrationError.class);
        } catch (Exception e) {
            // unparseable response: fall back to an empty error
        }
        return new RawPapiRegistrationError();
    }
}
