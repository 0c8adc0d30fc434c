/*
 * Shows a repository's ads as cards in a vertical list, with a view that appears when a delivery
 * is empty. Subclasses supply the repository and the details screen; onCreateView builds the
 * adapter, and onStart hooks the adapter and the empty-view listener onto the repository before
 * asking for ads, so the first delivery reaches both. onStop unhooks them again. A sticky
 * save-search event creates a nudge row that is added again after each delivery. Tapping an ad row
 * opens the details screen with the tapped position.
 */
package com.ebay.app.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.search.models.SaveSearchNudge;
import com.ebay.app.search.savedSearch.events.SavedSearchClearEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * A list of ads from a repository: cards, a loading row while more pages exist, an empty view when
 * nothing is found; a tap opens the details screen at that position of the repository.
 */
public abstract class BaseAdListFragment<A extends BaseAdListRecyclerViewAdapter> extends BaseFragment
        implements BaseRecyclerViewAdapter.ItemInteractionListener {

    protected AdRepository mAdRepository;
    protected A mAdapter;
    protected RecyclerView mRecyclerView;
    private View noResultsView;
    /** The save-search reminder row, last in the list once the results screen asked for it. */
    private SaveSearchNudge saveSearchNudge;

    /**
     * Runs on every delivery beside the adapter: an empty list shows the no-results view, and a
     * pending nudge is added again after the new ads.
     */
    private final AdRepository.AdUpdatedListener emptyViewUpdater = new AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean hasMoreAds) {
            showNoResults(ads.isEmpty());
            showSaveSearchNudge();
        }
    };

    protected abstract AdRepository getRepository();

    protected abstract Class<? extends Activity> getAdDetailsActivity();

    @SuppressWarnings("unchecked")
    protected A getAdRepoRecyclerViewAdapter(AdRepository adRepository, AdListRecyclerViewAdapter.DisplayType displayType,
                                             BaseRecyclerViewAdapter.ActivationMode activationMode) {
        // The cast is unchecked: a subclass whose A is a narrower adapter type must override this,
        // since the base adapter is not one.
        return (A) new BaseAdListRecyclerViewAdapter(this, adRepository, displayType, activationMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_list_fragment, container, false);
        // The repository must be set here, because onStart and onStop use it and the adapter is
        // built over it.
        mAdRepository = getRepository();
        mAdapter = getAdRepoRecyclerViewAdapter(mAdRepository, AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD,
                BaseRecyclerViewAdapter.ActivationMode.NONE);
        mRecyclerView = view.findViewById(R.id.ad_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        noResultsView = view.findViewById(R.id.no_ads_view);
        view.findViewById(R.id.no_ads_sub_text).setVisibility(shouldHideNoResultsSubText() ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners added here are removed in onStop, so each start and stop pair leaves the
        // repository as it found it.
        mAdRepository.addAdUpdatedListener(mAdapter);
        mAdRepository.addAdUpdatedListener(emptyViewUpdater);
        // Registration is needed for the sticky save-search event to arrive; subclasses that
        // return false never get the nudge.
        if (supportsSavedSearch()) {
            EventBus.getDefault().register(this);
        }
        // Comes after the listeners are added so the delivered ads reach the adapter and the empty
        // view.
        loadAds(false);
        if (gaPageName() != null) {
            makeDimensions().trackPageView(gaPageName());
        }
    }

    @Override
    public void onStop() {
        mAdRepository.removeAdUpdatedListener(mAdapter);
        mAdRepository.removeAdUpdatedListener(emptyViewUpdater);
        if (supportsSavedSearch()) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The nudge is released only when the fragment is destroyed, not on stop, so it lasts
        // across restarts.
        if (saveSearchNudge != null) {
            saveSearchNudge.destroy();
        }
        super.onDestroy();
    }

    /** The results screen's save-search reminder: shown once, as a row after the ads. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SavedSearchClearEvent event) {
        // Removing the sticky copy stops it from being delivered again when onStart registers on
        // the next start.
        EventBus.getDefault().removeStickyEvent(event);
        // A repeat event reuses the existing nudge instead of making a second one.
        if (saveSearchNudge == null) {
            saveSearchNudge = new SaveSearchNudge();
        }
        showSaveSearchNudge();
    }

    private void showSaveSearchNudge() {
        if (saveSearchNudge != null) {
            mAdapter.add(saveSearchNudge);
        }
    }

    /** Delivers the cached ads, or reads the first page when told or when there are none. */
    protected void loadAds(boolean fromServer) {
        mAdRepository.getAds(fromServer, false);
    }

    private void showNoResults(boolean empty) {
        if (noResultsView != null) {
            noResultsView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    protected boolean shouldHideNoResultsSubText() {
        return false;
    }

    protected boolean supportsSavedSearch() {
        return true;
    }

    /** The details screen's args; the tapped position is added to them. */
    protected Bundle getAdDetailsArgs() {
        return new Bundle();
    }

    protected AnalyticsTracker makeDimensions() {
        return new AnalyticsTracker();
    }

    public String gaPageName() {
        return null;
    }

    protected void onClick(int position) {
        Bundle args = getAdDetailsArgs();
        // Added to whatever arguments the subclass supplied, under the key "position".
        args.putInt("position", position);
        Intent intent = new Intent(getActivity(), getAdDetailsActivity());
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", getActivity().getClass().getName());
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only ad rows open details; the save-search nudge row and any non-ad row are ignored.
        if (mAdapter.getItemAtPosition(position) instanceof Ad && !(mAdapter.getItemAtPosition(position) instanceof SaveSearchNudge)) {
            onClick(position);
        }
    }

    @Override
    public void onItemLongPressed(int position) {
    }
}
