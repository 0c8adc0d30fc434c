/*
 * Ad list adapter for recommended ads that adds no behavior of its own. Its constructor passes the
 * fragment, repository, display type and activation mode straight to
 * BaseAdListRecyclerViewAdapter, so all binding and loading follow that base class.
 */
package com.ebay.app.recommendations.adapters;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.fragments.BaseAdListFragment;
import com.ebay.app.common.repositories.AdRepository;

public class RecommendedRecyclerViewAdapter extends BaseAdListRecyclerViewAdapter {

    public RecommendedRecyclerViewAdapter(BaseAdListFragment adListFragment,
                                          AdRepository repository,
                                          AdListRecyclerViewAdapter.DisplayType displayType,
                                          BaseRecyclerViewAdapter.ActivationMode activationMode) {
        super(adListFragment, repository, displayType, activationMode);
    }
}
