/*
 * Shows search completions for the current query in a ListView and turns a tapped suggestion into
 * SearchParameters for the hosting activity. The constructor registers a listener with the
 * SuggestionsManager singleton. setSuggestions records the query and asks for a fetch, and results
 * arrive asynchronously through that listener. Results are used only while they match the latest
 * query, the view has not been cancelled with clearResults, and release has not been called.
 * release must be called to unregister the listener. The context must be a BaseActivity2 that also
 * implements SearchSuggestionListener.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.adapters.SearchCompletionAdapter;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.models.SearchSuggestions;
import com.ebay.app.search.repositories.SuggestionsManager;
import com.ebay.app.search.repositories.SuggestionsRepository;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsView extends LinearLayout implements AdapterView.OnItemClickListener {

    public interface SearchSuggestionListener {
        void onCategorySelected(String categoryName);
        void onSearchParametersSelected(SearchParameters params);
    }

    private SearchSuggestionListener listener;
    private ListView listView;
    private List<Suggestion> suggestions;
    private String currentQuery;
    private BaseActivity2 activity = null;
    private boolean cancelled;

    private SuggestionsRepository.SuggestionsListener suggestionsListener = new SuggestionsRepository.SuggestionsListener() {

        @Override
        public void onSuggestionsLoaded(String searchTerm, SearchSuggestions fetchedSuggestions) {
            // Ignore results for a cancelled or outdated query, or once the view has been released
            if (!cancelled && searchTerm.equals(currentQuery) && activity != null) {

                // Replace any suggestions shown with new results
                if(fetchedSuggestions.size() > 0) {
                    // Cleared only when the fetch returned something, so an empty response leaves
                    // the previous suggestions in place.
                    suggestions.clear();
                    suggestions.addAll(fetchedSuggestions.getSuggestions());
                }

                // Show any results via the adapter if not empty
                if(suggestions.size() > 0) {
                    // Make a new adapter to pick up any changes made above.
                    SearchCompletionAdapter searchCompletionAdapter = new SearchCompletionAdapter(activity,
                            R.layout.search_completion_row_layout, new ArrayList<>(suggestions));

                    // The adapter gets a copy of the list, so later edits to suggestions do not
                    // show until a new adapter is set here.
                    listView.setAdapter(searchCompletionAdapter);
                    listView.setOnItemClickListener(SearchSuggestionsView.this);
                }
            }
        }
    };

    public SearchSuggestionsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.search_suggestions_list_view, this);
        // Both casts throw ClassCastException while inflating unless the context is a
        // BaseActivity2 implementing SearchSuggestionListener.
        activity = (BaseActivity2)context;
        listener = (SearchSuggestionListener) activity;

        listView = (ListView)findViewById(R.id.suggestionListView);

        suggestions = new ArrayList<>();

        // Registered for the life of the view; release() is the matching removal.
        SuggestionsManager.getInstance().addListener(suggestionsListener);
    }

    public void setSuggestions(String query) {
        // Responses are compared with this value, so only results for the most recent request are
        // shown.
        currentQuery = query;
        cancelled = false;
        SuggestionsManager.getInstance().fetchSuggestions(CategoryManager.getCurrentCategoryId(), currentQuery);
    }

    public void clearResults() {
        // Results that arrive after this are dropped until setSuggestions is called again.
        cancelled = true;
        listView.setAdapter(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions line up with the adapter because the adapter was built from a copy of this
        // same list.
        if (suggestions != null && suggestions.size() > position) {

            final Suggestion suggestion = suggestions.get(position);

            // Ignore clicks on cross promo suggestions
            if (suggestion.isCrossPromoSuggestion())
                return;

            SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder();
            builder.setLocationIds(LocationManager.getInstance().getLocationIds());
            builder.setMaxDistance(new StateUtils().getSearchDistance());
            builder.setKeyword(suggestion.getName());
            // Uses the suggestion's own category when it is non-empty, otherwise the currently
            // selected category.
            builder.setCategoryId(suggestion.getCategoryId() != null && suggestion.getCategoryId().length() > 0 ? suggestion.getCategoryId() : CategoryManager.getCurrentCategoryId());

            listener.onSearchParametersSelected(builder.build());
        }
    }

    public void release() {
        // Clearing activity also makes the loaded callback ignore any response still in flight.
        SuggestionsManager.getInstance().removeListener(suggestionsListener);
        listener = null;
        activity = null;
    }
}
