/*
 * Shows a landing screen for one category, whose id arrives as "categoryId" in the activity
 * arguments, and opens the browse result list from it. Creation ensures the arguments hold
 * "search-parameters", built from the category and the user's location ids when the caller gave
 * none. Each search built here is narrowed to the category and stored in the inherited
 * searchParameters field. The search-button event later hands that field to launchBrowse, while
 * widget requests bring their own parameters. Returning from the browse list rebuilds the
 * parameters with an empty term and reruns the search. The options menu is switched off.
 */
package com.ebay.app.search.browse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.activities.SearchBaseActivity;
import com.ebay.app.search.browse.events.SearchButtonClickedEvent;
import com.ebay.app.search.browse.events.SearchRequestEvent;
import com.ebay.app.search.browse.fragments.BrowseSearchFragment;
import com.ebay.app.search.browse.fragments.CategoryLandingFragment;
import com.ebay.app.search.fragments.SearchAdListFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.Subscribe;

public class CategoryLandingScreenActivity extends SearchBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opened with a category only: search that category in the user's locations.
        Bundle args = getArguments();
        // Done before super.onCreate, so the arguments already hold parameters while the parent's
        // creation runs. Parameters supplied by the caller are kept as they are.
        if (!args.containsKey("search-parameters")) {
            args.putParcelable("search-parameters", new SearchParametersFactory.Builder()
                    .setCategoryId(args.getString("categoryId"))
                    .setLocationIds(LocationManager.getInstance().getLocationIds()).build());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    @Override
    public BaseFragment getInitialFragment() {
        CategoryLandingFragment categoryLandingFragment = new CategoryLandingFragment();
        // The landing fragment shares the activity arguments, including the category id and any
        // parameters added in onCreate.
        categoryLandingFragment.setArguments(getArguments());
        return categoryLandingFragment;
    }

    @Override
    protected String getActivityTitle() {
        Bundle args = getArguments();
        // With no arguments the title is an empty string.
        if (args != null) {
            String categoryId = args.getString("categoryId");
            Category category = CategoryManager.getInstance().getCategory(categoryId);
            return category.getName();
        }
        return "";
    }

    /**
     * Restricts the search parameters to this screen's category.
     */
    @Override
    protected SearchParameters getSearchParameters(String searchTerm) {
        SearchParameters s = super.getSearchParameters(searchTerm);
        Bundle args = getArguments();
        if (args != null) {
            // The builder is seeded with the parent's parameters and only the category is
            // replaced. For example, a term "bike" keeps "bike" and the parent's other fields,
            // with this screen's category set.
            s = new SearchParametersFactory.Builder(s)
                    .setCategoryId(args.getString("categoryId"))
                    .build();
        }
        // The result is also stored in the field, so a later search-button click or return from
        // the browse list uses the latest parameters.
        searchParameters = s;
        return s;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.category_landing_activity;
    }

    @Override
    protected boolean isSearchDisabled() {
        return false;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected boolean showsFilters() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        // No menu resource is given. Together with both menu callbacks returning false, this
        // screen shows no options menu.
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected SearchAdListFragment createResultsFragment() {
        return new BrowseSearchFragment();
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        // The parameters are recorded first, then a search runs with them, in place of the
        // parent's handling.
        updateSearchParameters(searchParameters);
        performSearch(searchParameters, false, false);
    }

    @Subscribe
    public void onSearchButtonClicked(SearchButtonClickedEvent e) {
        // A default @Subscribe method runs on the posting thread. Posting to the root view moves
        // the launch onto the main thread's queue, and it reads searchParameters when the runnable
        // runs, not when the event arrived.
        getRootView().post(new Runnable() {
            @Override
            public void run() {
                launchBrowse(searchParameters);
            }
        });
    }

    @Subscribe
    public void onSrpLaunchRequestedFromWidget(SearchRequestEvent event) {
        // Requests without parameters are dropped.
        if (event.getSearchParameters() != null) {
            launchBrowse(event.getSearchParameters());
        }
    }

    public void launchBrowse(SearchParameters params) {
        // Start the BrowseAdListActivity, which will launch the required Browse list fragment
        // The search parameters need packaging into an activity's bundle argument
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", params);
        Intent browseIntent = new Intent(this, BrowseAdListActivity.class);
        browseIntent.putExtra("args", args);
        // Request code 1 is the one matched in onActivityResult.
        startActivityForResult(browseIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Result code and data are not checked, so any return from the browse list refreshes.
            // This call is made for its side effect: searchParameters is reset to a category-only
            // search with an empty term.
            getSearchParameters("");
            onSearchParametersChanged(searchParameters);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getCategoryId() {
        Bundle args = getArguments();
        if (args != null) {
            // Returns null when the activity has no arguments.
            return args.getString("categoryId");
        }

        return null;
    }

    private void trackPageView() {
        new AnalyticsTracker().trackPageView("CategoryLandingPage");
    }
}
