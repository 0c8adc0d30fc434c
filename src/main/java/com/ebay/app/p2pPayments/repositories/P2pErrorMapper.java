package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.models.raw.RawP2pError;
import com.ebay.app.p2pPayments.networking.api.apiModels.P2pApiError;
import com.ebay.core.networking.RetrofitException;

import okhttp3.ResponseBody;

/**
 * Reads failed P2P calls: the service's error body {message, source, errorCode}, or a failure
 * without an answer as a network failure.
 */
public final class P2pErrorMapper {

    private P2pErrorMapper() {
    }

    /**
     * The error the payment service sent, or for a failure without an answer a network failure
     * error whose message is the cause's.
     */
    public static P2pError toApiError(RetrofitException exception) {
        RawP2pError raw;
        ResponseBody body = exception.isHttpError() && exception.getResponse() != null
                ? exception.getResponse().errorBody() : null;
        if (body != null) {
            raw = RawP2pError.fromStream(body.byteStream());
        } else {
            raw = RawP2pError.fromMessage(exception.getMessage());
        }
        return P2pError.builder()
                .setErrorCode(raw.getErrorCode())
                .setErrorMessage(raw.getMessage())
                .setProvider(raw.getSource())
                .build();
    }

    public static P2pApiError toP2pApiError(Throwable throwable) {
        RetrofitException exception = RetrofitException.asRetrofitException(throwable);
        if (exception.isHttpError()) {
            return new P2pApiError(ApiErrorCode.UNKNOWN_ERROR, toApiError(exception), null);
        }
        ApiErrorCode code = exception.isNetworkError() ? ApiErrorCode.NETWORK_FAILURE_ERROR : ApiErrorCode.UNKNOWN_ERROR;
        return new P2pApiError(code, toApiError(exception), throwable);
    }
}
