package com.ebay.app.home.repositories;

import com.ebay.app.common.networking.api.apiModels.ApiError;

/** Told when the home feed could not reach the server. */
public interface HomeRepositoryListener {
    void onNetworkError(ApiError error);
}
