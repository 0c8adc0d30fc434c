package com.ebay.app.postAd;

import com.ebay.app.common.models.AttributeData;

/**
 * Finds, among the attributes of the ad being posted, the parent attribute a dependent attribute
 * hangs on (null when it has none).
 */
public interface PostAdAttributeResolver {
    AttributeData resolve(AttributeData attribute);
}
