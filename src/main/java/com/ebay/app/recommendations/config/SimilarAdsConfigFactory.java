/*
 * Always creates a new grid configuration for similar ads, whatever context or repository is
 * passed in.
 */
package com.ebay.app.recommendations.config;

import android.content.Context;

import com.ebay.app.common.repositories.AdRepository;

public class SimilarAdsConfigFactory {

    public SimilarAdsConfig getConfig(Context context, AdRepository repository) {
        return new SimilarAdsGridConfig(context, repository);
    }
}
