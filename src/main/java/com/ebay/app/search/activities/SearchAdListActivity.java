/*
 * Shows ad search results and links them to a map search screen. On creation it may show a
 * save-search reminder, resolves shortcut arguments, loads the sponsored-ad config and starts a
 * session tracker. The options menu adds a map entry that is visible only when a setting allows
 * map search and the current category supports it. Selecting it posts a SavedSearchEvent and opens
 * MapSearchActivity with the search arguments and the last selected ad. A sticky MapSearchEvent
 * brings new parameters and the selection back; applySearchParameters clears the selection before
 * applying them, so onEvent must store the selection after applying.
 */
package com.ebay.app.search.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestHelper;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveManager;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.shortcuts.ShortcutResolver;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.SessionTracker;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.TrackingHelper;
import com.ebay.app.search.CategoryKeywordMatcher;
import com.ebay.app.search.SavedSearchChecker;
import com.ebay.app.search.fragments.SearchResultsFragment;
import com.ebay.app.search.map.activities.MapSearchActivity;
import com.ebay.app.search.map.events.MapSearchEvent;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.recentSearch.repositories.RecentSearchRepository;
import com.ebay.app.search.savedSearch.events.SavedSearchClearEvent;
import com.ebay.app.search.savedSearch.events.SavedSearchEvent;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfigHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This activity is the screen where results of ad search are displayed to the user
 */
public class SearchAdListActivity extends SearchActivity2 {

    /**
     * Ad selected on the map, passed back to MapSearchActivity so reopening the map restores it;
     * reset to null whenever applySearchParameters runs.
     */
    private MapSelectedAdContext selectedAdContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reminder appears at launch only when the arguments carry saveSearchReminder set to
        // true; a missing flag defaults to false, and null arguments are checked first.
        if (getArguments() != null && getArguments().getBoolean("saveSearchReminder", false)) {
            showSaveSearchReminder();
        }
        ShortcutResolver resolver = ShortcutResolver.getInstance(AppContext.getContext());
        resolver.resolve(getArguments());

        // Initialize sponsored ad metadata
        SponsoredAdConfigHolder.getInstance().getConfig().load();

        SessionTracker.getInstance().start(this, new SessionTracker.Listener(), false, false);
    }

    /**
     * Because the subscription is sticky, an event posted while this activity was not registered,
     * such as while the map screen was on top, is delivered once it registers; the event is
     * removed straight away so it is not delivered again.
     */
    @Subscribe(sticky = true)
    public void onEvent(MapSearchEvent event) {
        final SearchParameters searchParameters = event.getSearchParameters();
        EventBus.getDefault().removeStickyEvent(MapSearchEvent.class);
        // New parameters are applied only when they are non-null and differ by equals from the
        // current ones, so an unchanged search is not reapplied.
        if (searchParameters != null && !searchParameters.equals(this.searchParameters)) {
            applySearchParameters(searchParameters);
        }
        // The selected ad context is stored after the new search, which clears the old one, and
        // also when the parameters are unchanged, so reopening the map restores the selection.
        selectedAdContext = event.getSelectedAdContext();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parent's menu is built first and its result is returned unchanged; the map item is
        // inflated on top of it.
        boolean result = super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.map_view, menu);
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // With no search parameters, a null category id is passed to isMapSearchSupported.
        final String categoryId = searchParameters != null ? searchParameters.getCategoryId() : null;
        boolean isMapSearchSupported = isMapSearchSupported(categoryId);

        final MenuItem mapView = menu.findItem(R.id.map_view);
        if (mapView != null) {
            final StateUtils stateUtils = new StateUtils();
            // The setting gates the item: with it on, a supported category shows the item; with it
            // off, the item is hidden whatever the category.
            if (stateUtils.isUseMapSearch()) {
                mapView.setVisible(isMapSearchSupported);
            } else {
                mapView.setVisible(false);
            }
        }
        return result;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A help center tap is only tracked here and still falls through to the parent's handling
        // below.
        if (item.getItemId() == R.id.action_help_center) {
            TrackingHelper.trackEvent("SearchAds", "HelpCenter");
        }
        // The map item is handled entirely here, returning true so the parent never sees it.
        if (item.getItemId() == R.id.map_view) {
            trackMapViewSelect();
            openMapView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openMapView() {
        // The saved-search event is posted before the map screen is launched.
        postSavedSearchEvent();
        launchMapSearch();
    }

    private void launchMapSearch() {
        Intent intent = new Intent(this, MapSearchActivity.class);
        // The map screen receives the search arguments, the selected ad context (null after a new
        // search) and this class's name as its parent.
        intent.putExtra("args", getSearchArguments());
        intent.putExtra("map_selected_ad_id_context", selectedAdContext);
        intent.putExtra("ParentActivity", this.getClass().getName());
        startActivityWithAnimations(intent, R.anim.activity_fade_in, R.anim.activity_no_anim);
    }

    private void trackMapViewSelect() {
        trackEvent("MapViewSelect");
    }

    /**
     * Each call also records the current parameters in the recent-search repository.
     */
    @Override
    protected BaseFragment getInitialFragment() {
        Bundle args = getSearchArguments();
        BaseFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);
        RecentSearchRepository.getInstance().save(searchParameters);
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    @Override
    protected void onSearchRefresh() {
        // After the parent's refresh, the reminder is tried again under the same checks as at
        // creation.
        super.onSearchRefresh();
        showSaveSearchReminder();
    }

    @Override
    public void applySearchParameters(SearchParameters newSearchParameters) {
        // Clearing the selection first means an ad selected for an old search never carries into a
        // new one.
        this.selectedAdContext = null;
        super.applySearchParameters(newSearchParameters);
    }

    /**
     * Shows an indicator telling the user that they might want to save their search.
     */
    private void showSaveSearchReminder() {
        // The reminder is suppressed while the A/B test is active.
        if (!isSaveSearchReminderAllowed()) {
            return;
        }

        SavedSearchChecker checker = new SavedSearchChecker();
        // When the checker allows it, the reminder is marked as shown, then a sticky
        // SavedSearchClearEvent is posted so a subscriber that registers later still receives it.
        if (checker.canShowReminder(searchParameters)) {
            checker.markReminderShown();
            EventBus.getDefault().postSticky(new SavedSearchClearEvent());
        }
    }

    @Override
    protected boolean isSaveSearchReminderAllowed() {
        return !(new AbTestHelper().isTestActive());
    }

    private void postSavedSearchEvent() {
        EventBus.getDefault().post(new SavedSearchEvent());
    }

    @Override
    protected boolean matchesCategoryKeyword(String keyword) {
        return new CategoryKeywordMatcher().matches(keyword);
    }

    /**
     * Runs on the main thread; the sticky event is removed first so it is handled once, then
     * Apptentive gets the SENT state and the "Session_length_5min" event is tracked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,
            sticky = true)
    public void onEventMainThread(ApptentiveEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ApptentiveManager.getInstance().sendEvent(this, ApptentiveEventState.SENT);
        ApptentiveTracker.getInstance().trackEvent(this, "Session_length_5min");
    }

}
