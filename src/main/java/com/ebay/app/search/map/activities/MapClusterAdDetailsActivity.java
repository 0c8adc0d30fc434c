/*
 * An ad details screen whose ads come from a cluster repository, chosen by the cluster search
 * parameters in the screen's arguments. It reports its own page name and gallery analytics
 * category and enables up navigation.
 */
package com.ebay.app.search.map.activities;

import android.os.Bundle;

import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.search.map.repositories.ClusterAdRepository;
import com.ebay.app.search.map.repositories.ClusterAdRepositoryFactory;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;

public class MapClusterAdDetailsActivity extends AdDetailsActivity {

    private ClusterAdSearchParameters clusterSearchParameters;

    private ClusterAdRepository repository;

    @Override
    public AdRepository getRepository() {
        // Built on the first call and reused after that. The arguments must be present and hold
        // the cluster parameters under this key.
        if (repository == null) {
            Bundle args = getArguments();
            clusterSearchParameters = (ClusterAdSearchParameters) args.getParcelable("cluster_ad_search_parameters");
            repository = ClusterAdRepositoryFactory.getInstance().getRepository(clusterSearchParameters);
        }
        return repository;
    }

    @Override
    protected String getGaEventCategoryForZoomImage() {
        return "MapVIPGallery";
    }

    @Override
    protected String getPageName() {
        return "MapVIP";
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
