package com.ebay.app.postAd;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.SupportedValue;

/** An ad type fits a category that takes none, or is one of the category's ad types. */
public class AdTypeValidator {

    private final String adType;
    private final CategoryPostMetadata metadata;

    public AdTypeValidator(String adType, CategoryPostMetadata metadata) {
        this.adType = adType;
        this.metadata = metadata;
    }

    public boolean isValid() {
        if (!metadata.isAdTypeRequired() || metadata.getAdTypes() == null || metadata.getAdTypes().isEmpty()) {
            return true;
        }
        for (SupportedValue value : metadata.getAdTypes()) {
            if (value.value.equals(adType)) {
                return true;
            }
        }
        return false;
    }
}
