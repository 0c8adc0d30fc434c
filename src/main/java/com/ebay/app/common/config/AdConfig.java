package com.ebay.app.common.config;

import com.ebay.app.common.models.ad.Ad;

public class AdConfig {
    /** No market rule blocks editing an ad from its details screen. */
    public boolean isEditingBlocked(Ad ad) {
        return false;
    }
}
