package com.ebay.app.postAd.repositories;

/** Outcome of a remote draft call. */
public interface DraftAdCallback {
    void onSuccess();

    void onFailure();
}
