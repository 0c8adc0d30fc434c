/*
 * Runs the keyword search screen. Recent searches are shown while the field is empty, and a
 * suggestions fragment while it has text. Each edit posts a fragment swap that runs only while the
 * activity is resumed. A search is launched from the keyboard, from an ACTION_SEARCH intent, or
 * from a picked suggestion or recent search: each builds SearchParameters and starts
 * SearchAdListActivity. onStop clears the text and puts recents back unless the activity is
 * finishing.
 */
package com.ebay.app.search.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestSearchRedirect;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.utils.NetworkErrorListener;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.fragments.SearchSuggestionsFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.recentSearch.fragments.RecentSearchFragment;
import com.ebay.app.search.views.SearchEditText;
import com.ebay.app.search.views.SearchSuggestionsView;

/**
 * Responsible for showing recent searches and a keyword search field.
 */
public class SearchActivity extends BaseActivity2 implements TextWatcher, TextView.OnEditorActionListener, NetworkErrorListener,
        RecentSearchFragment.RecentSearchListener, SearchSuggestionsView.SearchSuggestionListener {
	private SearchEditText searchEditText;
	/**
	 * Cached suggestions fragment; getRecentSearchFragment sets it to null, so the next typed text
	 * creates a fresh one.
	 */
	private SearchSuggestionsFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupSearchView();
    }

    @Override
    protected void onStop() {

	    // Runs before super.onStop so the text and fragment are reset while the activity is still
	    // stopping.
	    resetToRecentSearches();
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this new intent.
        setIntent(intent);

        handleSearchIntent(intent);
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.search_activity;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        // Before setupSearchView has found the field, getSearchText returns "" and recents are
        // chosen.
        if (hasSearchText()) {
            return getSearchFragment();
        }

        return getRecentSearchFragment();
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    private BaseFragment getRecentSearchFragment() {
        // Dropping the cached suggestions fragment whenever recents are shown keeps searchFragment
        // null, which means it is not on screen.
        searchFragment = null;
        return new RecentSearchFragment();
    }

    private BaseFragment getSearchFragment() {
        if (searchFragment == null) {
            searchFragment = new SearchSuggestionsFragment();
        }
        return searchFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_clear, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	boolean returnValue = super.onPrepareOptionsMenu(menu);

        MenuItem alertsItem = menu.findItem(R.id.clear_search);
        if (alertsItem != null) {
            // The clear item shows only while there is text; updateSearchResults calls
            // invalidateOptionsMenu on each edit so this is re-evaluated.
            alertsItem.setVisible(!getSearchText().isEmpty());
        }

        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_search) {
            clearSearchText();
        	new AnalyticsTracker().sendEvent("SearchClearClicked");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupSearchView() {
        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setHint(getString(R.string.Search));
        searchEditText.setTextColor(getColorRes(R.color.textPrimaryDarkBackground));
        searchEditText.setHintTextColor(getColorRes(R.color.textHintDarkBackground));

        if (!hasSearchText()) {
            // Posted so focus is requested on a later pass of the UI thread, after the current
            // setup finishes.
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    searchEditText.requestFocus();
                }
            });
        }
    }

    /**
     * Returns true only for ACTION_SEARCH, after putting the query in the field and scheduling the
     * search.
     */
    protected boolean handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String searchTerms = intent.getStringExtra(SearchManager.QUERY);

            // setSearchText detaches the watcher, so the query does not also trigger a suggestions
            // fragment swap.
            setSearchText(searchTerms);

            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    launchSearchResults(buildSearchParameters(searchTerms));
                }
            });
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSearchResults(s.toString());
    }

    /**
     * Update the search results shown to the user
     *
     * @param searchTerms to find search results for.
     */
    protected void updateSearchResults(final String searchTerms) {
        if (!searchTerms.isEmpty()) {
            // Refreshes the menu so the clear item appears with the first character.
            invalidateOptionsMenu();
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped unless resumed, so no fragment swap runs after the screen has left
                    // the foreground.
                    if (!isActivityResumed()) {
                        return;
                    }
                    if (searchFragment != null && searchFragment.isAdded()) {
                        searchFragment.updateSearchTerms(searchTerms);
                    } else {
                        replaceStack(getSearchFragment());
                        // Runs the replace at once so the suggestions fragment is attached before
                        // it receives the terms.
                        getSupportFragmentManager().executePendingTransactions();
                        searchFragment.updateSearchTerms(searchTerms);
                    }
                }
            });
        } else {
            invalidateOptionsMenu();
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityResumed()) {
                        return;
                    }
                    // Replaces only when the content is not already recents, so repeated empty
                    // edits do not rebuild it.
                    if (!(getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecentSearchFragment)) {
                        replaceStack(getRecentSearchFragment());
                    }
                }
            });
        }
    }

    private void setSearchText(String text) {
        // The watcher is removed around setText, so text set by code does not run
        // updateSearchResults.
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(text);
        searchEditText.addTextChangedListener(this);
    }

    protected void clearSearchText() {
        // Unlike setSearchText, the watcher stays attached, so clearing runs updateSearchResults
        // with "" and brings recents back.
        searchEditText.setText(null);
    }

    private SearchParameters buildSearchParameters(String searchTerms) {
        // Uses the default category, the current location ids, the stored search distance and the
        // typed keyword.
        return new SearchParametersFactory.Builder()
                .setCategoryId(CategoryManager.getDefaultCategoryId())
                .setLocationIds(LocationManager.getInstance().getCurrentLocationIds())
                .setMaxDistance(new StateUtils().getSearchDistance())
                .setKeyword(searchTerms)
                .build();
    }

    private void launchSearchResults(SearchParameters searchParameters) {
        Bundle b = new Bundle();

        // Only default-category searches get the redirect flag from the A/B test; any other
        // category passes through unchanged.
        if (searchParameters.getCategoryId().equals(CategoryManager.getDefaultCategoryId())) {
            searchParameters = new SearchParametersFactory.Builder(searchParameters)
                    .setAllowSearchRedirect(new AbTestSearchRedirect().isEnabled())
                    .build();
        }

        b.putParcelable("search-parameters", searchParameters);
        Intent intent = new Intent(this, SearchAdListActivity.class);
        intent.putExtra("args", b);
        intent.putExtra("ParentActivity", getClass().getName());
        startActivity(intent);
    }

    private void resetToRecentSearches() {
        // If we are in the process of finishing just return.
        if (isFinishing()) {
            return;
        }

        // Otherwise only change it if we have a search/are at the search suggestions screen
        if (hasSearchText()) {
            // The text is cleared without the watcher, and the fragment is replaced directly;
            // commitAllowingStateLoss permits the commit even after the activity state has been
            // saved during stopping.
            setSearchText(null);

            BaseFragment recentsFragment = getRecentSearchFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, recentsFragment, recentsFragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void configureSupportActionBar() {
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        setSupportActionBar(mActionBarToolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
            actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
            actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
            updateActionBarTitle();
        }
    }

    @Override
    public void onSearchParametersSelected(SearchParameters parameters) {
    	new AnalyticsTracker().sendEvent("SearchSuggestionClicked");
        launchSearchResults(parameters);
    }

    @Override
    public void onCategorySelected(String suggestedQuery) {
    	// The watcher stays attached, so the suggestions refresh for the suggested query.
    	searchEditText.setText(suggestedQuery);
    	new AnalyticsTracker().sendEvent("SearchSuggestionKeywordUpdateClicked");
    }

    @Override
    public void onRecentSearchSelected(SearchParameters parameters) {
    	new AnalyticsTracker().sendEvent("RecentSearchClicked");
        launchSearchResults(parameters);
    }

    private boolean hasSearchText() {
        return !getSearchText().isEmpty();
    }

    private String getSearchText() {
    	// Null-safe, because this can be called before setupSearchView runs.
    	if (searchEditText != null) {
    		return searchEditText.getText().toString();
    	}
    	return "";
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // true consumes the editor action.
        boolean returnValue = true;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();

        } else {
            boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;

            // IME_NULL with no event, or a hardware enter key, is handled here.
            if (actionId == EditorInfo.IME_NULL || enterPressed) {
                // Only key-up, or an action with no key event, submits, so one press of enter,
                // which reports both down and up, starts one search.
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    submitSearch();
                }
            } else {
                // Other actions are not consumed, so their default handling still happens.
                returnValue = false;
            }
        }
        return returnValue;
    }

    private void submitSearch() {
        launchSearchResults(buildSearchParameters(getSearchText()));
        new AnalyticsTracker().sendEvent("SearchKeyboardEnterClicked");
    }

    @Override
	public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Focus is cleared after hiding so the field does not keep the cursor.
            view.clearFocus();
        }
    }
}
