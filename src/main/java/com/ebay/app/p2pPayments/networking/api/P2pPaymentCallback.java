package com.ebay.app.p2pPayments.networking.api;

import com.ebay.app.p2pPayments.networking.api.apiModels.P2pApiError;
import com.ebay.app.p2pPayments.repositories.P2pErrorMapper;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Answer of a P2P call: the result, or the failure read as a {@link P2pApiError}.
 */
public abstract class P2pPaymentCallback<T> extends DisposableSingleObserver<T> {

    @Override
    public final void onError(Throwable e) {
        onError(P2pErrorMapper.toP2pApiError(e));
    }

    protected abstract void onError(P2pApiError error);
}
