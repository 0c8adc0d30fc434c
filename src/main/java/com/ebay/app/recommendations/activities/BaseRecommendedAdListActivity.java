/*
 * Hosts a recommended-ads list fragment supplied by a subclass inside the recommended ad list
 * layout, and hands the activity's arguments to that fragment.
 */
package com.ebay.app.recommendations.activities;

import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.recommendations.fragments.BaseRecommendedAdListFragment;

public abstract class BaseRecommendedAdListActivity extends BaseActivity2 {

    @Override
    public BaseFragment getInitialFragment() {
        BaseRecommendedAdListFragment recommendedAdListFragment = getRecommendedAdListFragment();

        // Pass the activity's arguments on to the fragment
        Bundle bundle = getArguments();
        // When there are no arguments, the fragment is returned as created, with no bundle set.
        if(bundle != null) {
            recommendedAdListFragment.setArguments(bundle);
        }

        return recommendedAdListFragment;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.recommended_ad_list_activity;
    }

    /**
     * Called on each getInitialFragment call, and the fragment it returns receives the activity's
     * arguments.
     */
    protected abstract BaseRecommendedAdListFragment getRecommendedAdListFragment();
}
