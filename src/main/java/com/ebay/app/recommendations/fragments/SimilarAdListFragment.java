/*
 * Supplies the similar-ads parts of the recommended ad list: a SimilarAdRepositoryFactory,
 * SimilarAdDetailsActivity as the details screen, and the page name and click event name used for
 * analytics.
 */
package com.ebay.app.recommendations.fragments;

import android.os.Bundle;

import com.ebay.app.recommendations.activities.BaseRecommendedAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepository;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;

public class SimilarAdListFragment extends BaseRecommendedAdListFragment<SimilarAdRepository> {
    public static final String SIMILAR_AD_LIST_FRAGMENT = "SimilarAdListFragment";

    @Override
    protected Class<? extends BaseRecommendedAdDetailsActivity> getAdDetailsActivity() {
        return SimilarAdDetailsActivity.class;
    }

    @Override
    protected BaseRecommendedAdRepositoryFactory<SimilarAdRepository> getBaseRecommendedAdRepositoryFactory() {
        // A new factory is made on each call.
        return new SimilarAdRepositoryFactory();
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        // Adds a SourceStripe tag to the base args, which already carry the ad id.
        // SimilarAdsFragment puts the same constant in its view-all intent.
        Bundle bundle = super.getAdDetailsArgs();
        bundle.putString("SourceStripe", SIMILAR_AD_LIST_FRAGMENT);
        return bundle;
    }

    @Override
    public String gaPageName() {
        return "RelatedAdsList";
    }

    @Override
    protected String getOnClickEventName() {
        return "RelatedAdsListAdClicked";
    }
}
