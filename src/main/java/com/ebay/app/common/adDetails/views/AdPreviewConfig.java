package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.models.ad.Ad;

/**
 * Whether the swipe page beside an ad's details previews the neighbouring ad (its first picture):
 * there is one only where there is a neighbouring ad.
 */
public class AdPreviewConfig {
    public boolean isPreviewEnabled(Ad ad) {
        return ad != null;
    }
}
