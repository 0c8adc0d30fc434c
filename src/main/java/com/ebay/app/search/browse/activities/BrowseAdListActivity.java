/*
 * Shows the browse result list as a search-list screen whose app bar stays pinned, and keeps the
 * options menu in step with whether a search is open. The inherited mIsSearching flag drives every
 * choice. When it is false, the clear-search item is hidden, back leaves the screen, and pending
 * fragment transactions are flushed after a parameter change. When it is true, back only refreshes
 * the menu. Each search start, clear and menu refresh invalidates the options menu, so
 * onPrepareOptionsMenu runs again against the current flag.
 */
package com.ebay.app.search.browse.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.fragments.BrowseAdListFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.events.SavedSearchClearEvent;
import com.ebay.app.search.views.SearchEditText;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;

public class BrowseAdListActivity extends SearchAdListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removed before super.onCreate, so a sticky SavedSearchClearEvent posted earlier is not
        // handed to anything that registers for sticky events while this screen is created.
        EventBus.getDefault().removeStickyEvent(SavedSearchClearEvent.class);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the inherited app bar content view has been set up by the
        // parent before its layout params are read.
        hideAppBarScroll();
    }

    private void hideAppBarScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mAppBarLayoutContent.getLayoutParams();
        // Scroll flags of 0 stop the app bar content from scrolling away with the list, so it
        // stays in place.
        params.setScrollFlags(0);
    }

    @Override
    public BaseFragment getInitialFragment() {
        BrowseAdListFragment browseListFragment = new BrowseAdListFragment();
        browseListFragment.setArguments(getFragmentArguments());
        return browseListFragment;
    }

    @Override
    protected void configureSearchText(SearchEditText searchInputView) {
        super.configureSearchText(searchInputView);
        // A hidden box is also disabled, so it neither shows nor takes input; otherwise it gets a
        // focus listener that turns focus into a search start.
        if (isSearchBoxHidden()) {
            searchInputView.setEnabled(false);
            searchInputView.setVisibility(View.GONE);
        } else {
            searchInputView.setEnabled(true);
            searchInputView.setVisibility(View.VISIBLE);
            searchInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Losing focus is ignored; only gaining focus starts a search.
                    if (!hasFocus)
                        return;
                    // The new-search event is logged only when no search is open, but
                    // onSearchStarted still runs on every focus gain.
                    if (!mIsSearching) {
                        new AnalyticsTracker().withSearchContext().trackEvent("SearchNewSearchClicked");
                    }
                    onSearchStarted();
                }
            });
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isPrepared = super.onPrepareOptionsMenu(menu);

        // Outside a search the clear-search item is hidden and disabled; during a search its state
        // is left as the parent set it. The null check covers a menu without that item.
        if (!mIsSearching) {
            MenuItem clearSearchItem = menu.findItem(R.id.clear_search);
            if (clearSearchItem != null) {
                clearSearchItem.setVisible(false);
                clearSearchItem.setEnabled(false);
            }
        }

        return isPrepared;
    }

    @Override
    public void onPause() {
        // The menu is refreshed before the parent's pause handling runs.
        refreshMenu();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!mIsSearching) {
            super.onBackPressed();
        } else {
            // While a search is open, back only resets the menu
            refreshMenu();
        }
    }

    @Override
    public void refreshMenu() {
        super.refreshMenu();
        // invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again, so the
        // clear-search item follows the current mIsSearching value.
        invalidateOptionsMenu();
    }

    @Override
    protected void onSearchStarted() {
        super.onSearchStarted();
        invalidateOptionsMenu();
    }

    @Override
    public void onSearchCleared() {
        super.onSearchCleared();
        invalidateOptionsMenu();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Browse);
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        super.onSearchParametersChanged(searchParameters);
        // Outside a search, queued fragment transactions are executed right away, so the fragment
        // state is settled once the parent has applied the new parameters.
        if (!mIsSearching) {
            // finish any pending fragment transactions before continuing
            getSupportFragmentManager().executePendingTransactions();
        }
    }
}
