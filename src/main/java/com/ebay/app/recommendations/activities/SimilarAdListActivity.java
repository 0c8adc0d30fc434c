/*
 * List screen for similar ads. It shows a new SimilarAdListFragment, which receives the activity's
 * arguments through the base class, under the similar ads stripe title.
 */
package com.ebay.app.recommendations.activities;

import com.ebay.app.R;
import com.ebay.app.recommendations.fragments.BaseRecommendedAdListFragment;
import com.ebay.app.recommendations.fragments.SimilarAdListFragment;

public class SimilarAdListActivity extends BaseRecommendedAdListActivity {
    @Override
    protected BaseRecommendedAdListFragment getRecommendedAdListFragment() {
        return new SimilarAdListFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.SimilarAdsStripeTitle);
    }
}
