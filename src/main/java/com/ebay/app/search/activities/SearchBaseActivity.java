package com.ebay.app.search.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.search.fragments.SearchAdListFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen with a search box over results: holds the current parameters (the "search-parameters"
 * argument), runs a keyword search from the box and shows the results fragment. Subclasses pick
 * the fragment, the menu and whether the search can be edited.
 */
public class SearchBaseActivity extends BaseActivity2 {

    protected SearchParameters searchParameters;
    protected SearchEditText mSearchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SearchParameters given = getArguments().getParcelable("search-parameters");
        searchParameters = given != null ? given : SearchParametersFactory.getInstance().getEmptySearchParameters();
        super.onCreate(savedInstanceState);
        mSearchEditText = findViewById(R.id.search_edit_text);
        if (mSearchEditText != null) {
            configureSearchText(mSearchEditText);
        }
        handleSearchParameters(searchParameters);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.search_activity;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    /** Shows the parameters' keyword in the search box. */
    public void handleSearchParameters(SearchParameters parameters) {
        if (mSearchEditText != null && parameters != null) {
            mSearchEditText.setText(parameters.getKeyword());
        }
    }

    /** The search box: editable unless the search is fixed or disabled; the IME action searches. */
    protected void configureSearchText(SearchEditText searchInputView) {
        boolean editable = isSearchEditable() && !isFixedSearch() && !isSearchDisabled();
        searchInputView.setEnabled(editable);
        searchInputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInputView.setOnEditorActionListener((view, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                onKeywordSubmitted(view.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    protected boolean isSearchEditable() {
        return true;
    }

    protected boolean isFixedSearch() {
        return false;
    }

    protected boolean isSearchDisabled() {
        return false;
    }

    /** Whether the screen offers the search filters (menu item "filters"). */
    protected boolean showsFilters() {
        return true;
    }

    /** The options menu; 0 for none. */
    protected int getMenuResId() {
        return R.menu.search_menu;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.filters) != null) {
            menu.findItem(R.id.filters).setVisible(showsFilters());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onKeywordSubmitted(String keyword) {
        onSearchParametersChanged(getSearchParameters(keyword));
    }

    /** The current parameters with this keyword. */
    protected SearchParameters getSearchParameters(String searchTerm) {
        return new SearchParametersFactory.Builder(searchParameters).setKeyword(searchTerm).build();
    }

    protected void updateSearchParameters(SearchParameters parameters) {
        searchParameters = parameters;
        getArguments().putParcelable("search-parameters", parameters);
    }

    public void onSearchParametersChanged(SearchParameters parameters) {
        updateSearchParameters(parameters);
        performSearch(parameters, true, false);
    }

    /** Shows the results of the parameters, in the screen's results frame when it has one. */
    protected void performSearch(SearchParameters parameters, boolean paramsChanged, boolean sortOrderChanged) {
        SearchAdListFragment fragment = createResultsFragment();
        fragment.setArguments(getSearchArguments());
        int container = findViewById(R.id.search_results) != null ? R.id.search_results : getFragmentContainer();
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    protected SearchAdListFragment createResultsFragment() {
        return new SearchAdListFragment();
    }

    protected int getFragmentContainer() {
        return R.id.content;
    }

    /** The screen's arguments with the current parameters under "search-parameters". */
    protected Bundle getSearchArguments() {
        Bundle args = new Bundle(getArguments());
        args.putParcelable("search-parameters", searchParameters);
        return args;
    }
}
