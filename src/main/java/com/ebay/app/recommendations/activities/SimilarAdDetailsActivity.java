/*
 * Ad details screen for similar ads. Its repository comes from a new SimilarAdRepositoryFactory
 * created on each getRepositoryFactory call and is looked up by the activity's id.
 */
package com.ebay.app.recommendations.activities;

import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;

public class SimilarAdDetailsActivity extends BaseRecommendedAdDetailsActivity {

    @Override
    protected BaseRecommendedAdRepositoryFactory getRepositoryFactory() {
        return new SimilarAdRepositoryFactory();
    }
}
