package com.ebay.app.p2pPayments.networking.api.apiModels;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.p2pPayments.models.P2pError;

/**
 * A failed P2P call: the app's error kind, the error the payment service sent (code, message,
 * source) and, for a failure without an answer, its cause.
 */
public class P2pApiError {
    private final ApiErrorCode errorCode;
    private final P2pError p2pError;
    private final Throwable cause;

    public P2pApiError(ApiErrorCode errorCode, P2pError p2pError, Throwable cause) {
        this.errorCode = errorCode;
        this.p2pError = p2pError;
        this.cause = cause;
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }

    public P2pError getP2pError() {
        return p2pError;
    }

    public P2pError getError() {
        return p2pError;
    }

    /**
     * Null when the service answered with an error body.
     */
    public Throwable getCause() {
        return cause;
    }
}
