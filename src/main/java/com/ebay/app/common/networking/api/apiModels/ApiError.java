package com.ebay.app.common.networking.api.apiModels;

import com.ebay.app.common.networking.api.ApiErrorCode;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/** A failed API call: what went wrong and the text to show. */
public class ApiError {

    private static final Pattern MESSAGE = Pattern.compile("<(?:\\w+:)?message>([^<]*)</");
    private static final Pattern SERVER_CODE = Pattern.compile("<(?:\\w+:)?error-code>([^<]*)</");

    private final ApiErrorCode mCode;
    private final String mMessage;
    private String mServerCode;

    public ApiError(ApiErrorCode code, String message) {
        mCode = code;
        mMessage = message;
    }

    public static ApiError create() {
        return unknown();
    }

    public static ApiError unknown() {
        return new ApiError(ApiErrorCode.UNKNOWN_ERROR, null);
    }

    public static ApiError networkFailure(Throwable t) {
        return new ApiError(ApiErrorCode.NETWORK_FAILURE_ERROR, t.getMessage());
    }

    /**
     * From an unsuccessful response: the code named in the error body, and the body's message
     * element, else the HTTP status line.
     */
    public static ApiError fromResponse(Response<?> response) {
        String body = null;
        try {
            if (response.errorBody() != null) {
                body = response.errorBody().string();
            }
        } catch (IOException ignored) {
            // no body to read: the status line is the message
        }
        String message = response.code() + " " + response.message();
        String serverCode = null;
        if (body != null) {
            Matcher m = MESSAGE.matcher(body);
            if (m.find()) {
                message = m.group(1);
            }
            Matcher c = SERVER_CODE.matcher(body);
            if (c.find()) {
                serverCode = c.group(1);
            }
        }
        ApiError error = new ApiError(ApiErrorCode.fromErrorBody(body), message);
        error.mServerCode = serverCode;
        return error;
    }

    /** The error code the server's error body names (e.g. INVALID_EMAIL), or null. */
    public String getServerCode() {
        return mServerCode;
    }

    public ApiErrorCode getCode() {
        return mCode;
    }

    public ApiErrorCode getErrorCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
