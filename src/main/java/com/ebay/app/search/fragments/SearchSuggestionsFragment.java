/*
 * Holds a suggestions view for the current search terms. Terms may arrive before the view exists
 * or after it is destroyed, so the latest ones are kept and applied whenever the view is created.
 */
package com.ebay.app.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.views.SearchSuggestionsView;

/** The keyword suggestions for the term being typed; the host activity hears the picked one. */
public class SearchSuggestionsFragment extends BaseFragment {
    private SearchSuggestionsView suggestionsView;
    /**
     * Latest terms given, kept across view recreation.
     */
    private String pendingTerms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_suggestions_fragment, container, false);
        suggestionsView = view.findViewById(R.id.search_suggestions_view);
        if (pendingTerms != null) {
            suggestionsView.setSuggestions(pendingTerms);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The view is released and dropped, so later term updates only store the terms.
        suggestionsView.release();
        suggestionsView = null;
        super.onDestroyView();
    }

    /** Shows the suggestions of these terms (once the view exists). */
    public void updateSearchTerms(String searchTerms) {
        pendingTerms = searchTerms;
        if (suggestionsView != null) {
            suggestionsView.setSuggestions(searchTerms);
        }
    }

    public void updateQuery(String query) {
        // Behaves the same as updateSearchTerms.
        updateSearchTerms(query);
    }
}
