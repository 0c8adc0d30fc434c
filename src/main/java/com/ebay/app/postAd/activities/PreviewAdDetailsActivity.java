package com.ebay.app.postAd.activities;

import android.os.Bundle;

import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.SingleAdRepository;

/**
 * The details page of the ad being posted (args "ad"), shown as it stands, before it is sent.
 */
public class PreviewAdDetailsActivity extends AdDetailsActivity {
    private SingleAdRepository repository;

    @Override
    protected void initAdFromArgumentsOrFinish() {
        Bundle args = getArguments();
        mAd = args != null ? args.getParcelable("ad") : null;
        if (mAd == null) {
            finish();
            return;
        }
        // Nothing to fetch: the ad exists only on this device so far.
        mAd.setDetailsLoaded(true);
    }

    @Override
    public AdRepository getRepository() {
        if (repository == null) {
            repository = new SingleAdRepository(mAd);
        }
        return repository;
    }
}
