package com.ebay.app.common.networking.api.apiModels;

import com.ebay.app.common.networking.api.ApiErrorCode;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/** A failed API call: what went wrong and the text to show. */
public class ApiError {

    private static final Pattern MESSAGE = Pattern.compile("<(?:\\w+:)?message>([^<]*)</");

    private final ApiErrorCode mCode;
    private final String mMessage;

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
        if (body != null) {
            Matcher m = MESSAGE.matcher(body);
            if (m.find()) {
                message = m.group(1);
            }
        }
        return new ApiError(ApiErrorCode.fromErrorBody(body), message);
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
