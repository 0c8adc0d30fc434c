package com.ebay.app.recommendations.activities;

import android.os.Bundle;

import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;

/**
 * Base ad details activity whose repository is provided by a recommended ad repository factory.
 */
public abstract class BaseRecommendedAdDetailsActivity extends AdDetailsActivity {
    protected String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Falls back to the environment's id when no ID argument is present
        mId = getArguments().getString("ID", AppEnvironment.getInstance().getFallbackId());
        // mId is set before super.onCreate so it is already available if the base setup asks for
        // the repository.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is refreshed on every resume, not only on creation.
        updateActionBarTitle();
    }

    @Override
    public BaseRecommendedAdRepository getRepository() {
        // The factory is asked again on each call, keyed by mId.
        return getRepositoryFactory().getRepository(mId);
    }

    protected abstract BaseRecommendedAdRepositoryFactory getRepositoryFactory();
}
