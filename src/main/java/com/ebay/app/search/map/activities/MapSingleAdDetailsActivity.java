/*
 * Shows the details of the one ad in the "ad" argument, wrapped in a repository of that single ad.
 */
package com.ebay.app.search.map.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.SingleAdRepository;

/** The details of the one ad picked on the map (args "ad"). */
public class MapSingleAdDetailsActivity extends AdDetailsActivity {
    private AdRepository repository;

    @Override
    public AdRepository getRepository() {
        // Created on the first call and reused, so every caller shares one repository.
        if (repository == null) {
            repository = new SingleAdRepository(getArguments().getParcelable("ad"));
        }
        return repository;
    }

    @Override
    protected String getPageName() {
        return "MapVIP";
    }
}
