/*
 * Lists recommended ads for one ad id, which is read from the fragment arguments under "ID" or, if
 * that key is absent, is the app's default ad id. Subclasses supply the repository factory, the
 * details activity and the click event name. getRepository asks that factory for a repository for
 * the id, with a page size of 10. getAdDetailsArgs passes the same id on to the details screen.
 * Each click is logged with a one-based position before the base list handles it.
 */
package com.ebay.app.recommendations.fragments;

import android.os.Bundle;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseAdListFragment;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.recommendations.activities.BaseRecommendedAdDetailsActivity;
import com.ebay.app.recommendations.adapters.RecommendedRecyclerViewAdapter;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;

public abstract class BaseRecommendedAdListFragment<R extends BaseRecommendedAdRepository> extends BaseAdListFragment<RecommendedRecyclerViewAdapter> {
    protected String mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mId is set before super.onCreate, so getRepository and getAdDetailsArgs already see the
        // id if the superclass calls them while it is being created.
        mId = getArguments().getString("ID", AppEnvironment.getInstance().getDefaultAdId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecommendedRecyclerViewAdapter getAdRepoRecyclerViewAdapter(AdRepository adRepository,
                                                                          AdListRecyclerViewAdapter.DisplayType displayType, BaseRecyclerViewAdapter.ActivationMode activationMode) {
        return new RecommendedRecyclerViewAdapter(this, adRepository, displayType, activationMode);
    }

    @Override
    protected boolean shouldHideNoResultsSubText() {
        return true;
    }

    @Override
    protected AdRepository getRepository() {
        // A fresh factory is asked on every call, and the repository is requested for mId.
        BaseRecommendedAdRepositoryFactory<R> factory = getBaseRecommendedAdRepositoryFactory();
        R recommendedAdRepository = factory.getRepository(mId);
        recommendedAdRepository.setPageSize(10);
        return recommendedAdRepository;
    }

    @Override
    protected Bundle getAdDetailsArgs() {
        Bundle args = new Bundle();
        args.putString("ID", mId);
        return args;
    }

    @Override
    protected AnalyticsTracker makeDimensions() {
        return new AnalyticsTracker();
    }

    @Override
    protected void onClick(int position) {
        // The label is one-based, so position 0 is sent as "position=1".
        new AnalyticsTracker()
                .setLabel("position=" + (position + 1))
                .sendEvent(getOnClickEventName());
        super.onClick(position);
    }

    @Override
    protected boolean supportsSavedSearch() {
        return false;
    }

    protected abstract String getOnClickEventName();
    @Override
    protected abstract Class<? extends BaseRecommendedAdDetailsActivity> getAdDetailsActivity();
    protected abstract BaseRecommendedAdRepositoryFactory<R> getBaseRecommendedAdRepositoryFactory();
}
