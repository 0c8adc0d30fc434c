package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.ad.raw.RawPapiPrice;

/**
 * Maps draft ads like PapiAdMapper, but renames price types before the parent reads them.
 */
public class DraftPapiAdMapper extends PapiAdMapper {

    /**
     * No need to be concerned if priceData in the raw object is null, this is taken care of in the parent PapiAdMapper
     * By this stage, we know priceData is not null
     * @param priceData The raw price data to be mapped
     */
    @Override
    protected void onMapPriceDataNonNull(RawPapiPrice priceData) {
        replaceDraftAdPriceType(priceData);
    }

    // Draft Ads name the FIXED price type SPECIFIED_AMOUNT
    // and the NEGOTIABLE price type PLEASE_CONTACT
    private void replaceDraftAdPriceType(RawPapiPrice priceData) {
        // Matching ignores case, and other types pass through unchanged. This runs before the
        // parent reads the type, so the Ad gets the renamed value.
        if ("FIXED".equalsIgnoreCase(priceData.getPriceType())) {
            priceData.withPriceType("SPECIFIED_AMOUNT");
        } else if ("NEGOTIABLE".equalsIgnoreCase(priceData.getPriceType())) {
            priceData.withPriceType("PLEASE_CONTACT");
        }
    }
}
