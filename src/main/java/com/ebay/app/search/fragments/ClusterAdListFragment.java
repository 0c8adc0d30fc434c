/*
 * Lists the ads of one map cluster. The cluster's parameters, read from the fragment arguments,
 * choose the repository the base list loads from, and they are passed on to the ad details screen
 * that a tap opens.
 */
package com.ebay.app.search.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.fragments.BaseAdListFragment;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.search.map.activities.MapClusterAdDetailsActivity;
import com.ebay.app.search.map.repositories.ClusterAdRepositoryFactory;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;

/** The ads of one map cluster ("cluster_ad_search_parameters"); a tap opens them in the map VIP. */
public class ClusterAdListFragment extends BaseAdListFragment<BaseAdListRecyclerViewAdapter> {

    private ClusterAdSearchParameters getClusterParameters() {
        // Read fresh from the arguments on every call, so the arguments must be set before the
        // fragment needs its repository.
        return getArguments().getParcelable("cluster_ad_search_parameters");
    }

    @Override
    protected AdRepository getRepository() {
        return ClusterAdRepositoryFactory.getInstance().getRepository(getClusterParameters());
    }

    @Override
    protected Class<? extends Activity> getAdDetailsActivity() {
        return MapClusterAdDetailsActivity.class;
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        Bundle args = super.getAdDetailsArgs();
        // The details screen receives the same cluster parameters that picked this list's
        // repository.
        args.putParcelable("cluster_ad_search_parameters", getClusterParameters());
        return args;
    }

    @Override
    public String gaPageName() {
        return "MapClusterList";
    }
}
