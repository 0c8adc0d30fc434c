/*
 * Lists one poster's ads through a repository built from the search parameters. While started, it
 * listens to that repository so the hosting PostersAdListActivity can switch its empty state and
 * show the poster's name.
 */
package com.ebay.app.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.search.repositories.SearchRepositoryFactory;
import com.ebay.app.userAccount.models.UserProfile;

import java.util.List;

/**
 * One poster's ads (the "search-parameters" argument holds the user id); tells the screen when the
 * poster has none.
 */
public class PosterAdListFragment extends SearchAdListFragment {

    /**
     * Each delivered list updates the host's empty state; a host of any other type is ignored.
     */
    private final AdRepository.AdUpdatedListener noAdsUpdater = new AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean hasMoreAds) {
            if (getActivity() instanceof PostersAdListActivity) {
                ((PostersAdListActivity) getActivity()).updateNoAdsState(ads.isEmpty(), getUserName());
            }
        }
    };

    @Override
    protected AdRepository getRepository() {
        // Builds a new repository from the parameters instead of using the shared search
        // repository the parent returns.
        return new SearchRepositoryFactory().createRepository(getSearchParameters());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // the screen shows or hides the list under this id
        mRecyclerView.setId(R.id.adRecyclerView);
        return view;
    }

    @Override
    public void onStart() {
        // The listener is added before the base class's start runs and removed before its stop.
        mAdRepository.addAdUpdatedListener(noAdsUpdater);
        super.onStart();
    }

    @Override
    public void onStop() {
        mAdRepository.removeAdUpdatedListener(noAdsUpdater);
        super.onStop();
    }

    private String getUserName() {
        UserProfile profile = UserProfileRepository.getInstance().getProfile(getSearchParameters().getUserId());
        // Null when the repository holds no profile for the user id.
        return profile != null ? profile.getDisplayName() : null;
    }
}
