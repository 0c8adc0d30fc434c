package com.ebay.app.common.networking.api;

/** Why an API call failed. The server names its own codes by these names. */
public enum ApiErrorCode {
    NETWORK_FAILURE_ERROR,
    NO_MATCHING_EMAIL_ERROR,
    UNKNOWN_ERROR;

    /** The code whose name appears in an error body, else UNKNOWN_ERROR. */
    public static ApiErrorCode fromErrorBody(String body) {
        if (body != null) {
            for (ApiErrorCode code : values()) {
                if (body.contains(code.name())) {
                    return code;
                }
            }
        }
        return UNKNOWN_ERROR;
    }
}
