package com.ebay.app.common.config;

/** Query parameter names that deep links carry. */
public class DeepLinkQueryKeys {
    public String getAdIdQueryParameter() {
        return "adId";
    }

    public String getTokenQueryParameter() {
        return "token";
    }

    public String getSignatureQueryParameter() {
        return "signature";
    }
}
