/*
 * Describes a payment error as a message, a source and an error code, either parsed from a JSON
 * response stream with Gson or built locally for a network failure. fromStream never throws: a
 * parse exception or a null result both produce an instance whose three fields are null, so
 * callers must handle null getters instead of a null object.
 */
package com.ebay.app.p2pPayments.models.raw;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;

public class RawP2pError {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("source")
    private Source source;

    @Expose
    @SerializedName("errorCode")
    private String errorCode;

    private RawP2pError(String message, Source source, String errorCode) {
        this.message = message;
        this.source = source;
        this.errorCode = errorCode;
    }

    private RawP2pError() {

    }

    public String getSource() {
        // Because Source overrides toString, this yields the JSON value such as "paypal", not the
        // constant name; a missing or unrecognised source gives null.
        return source != null ? source.toString() : null;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public static RawP2pError fromStream(InputStream inputStream) {
        try {
            // Gson returns null when the stream holds no JSON at all, which is why the null result
            // is replaced below.
            RawP2pError error = new GsonBuilder().create().fromJson(new InputStreamReader(inputStream), RawP2pError.class);
            return error != null ? error : empty();
        } catch (Exception e ) {
            return empty();
        }
    }

    public static RawP2pError fromMessage(String message) {
        // Locally built errors are always tagged as coming from the platform and carry the
        // network-failure code in its string form.
        return new RawP2pError(message, Source.PLATFORM, ApiErrorCode.NETWORK_FAILURE_ERROR.toString());
    }

    private static RawP2pError empty() {
        return new RawP2pError();
    }

    public enum Source {
        @Expose
        @SerializedName("platform") PLATFORM("platform"),
        @Expose
        @SerializedName("paypal") PAYPAL("paypal");

        private final String value;

        Source(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
