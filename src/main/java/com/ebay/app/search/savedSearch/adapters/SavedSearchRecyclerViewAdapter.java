/*
 * Shows saved searches in saved_search_row rows and leaves the loading-indicator row to the base
 * adapter. A tap on a row goes to the fragment's onItemClick, and a tap on the row's delete button
 * goes to its onGenericActionClick, each with the row's current adapter position. The fragment
 * turns that position back into a SavedSearch.
 */
package com.ebay.app.search.savedSearch.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.adapters.viewHolders.SearchViewHolder;
import com.ebay.app.search.savedSearch.fragments.SavedSearchFragment;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import java.util.List;

/**
 * The saved searches by description; a row's tap opens it, its delete button removes it.
 */
public class SavedSearchRecyclerViewAdapter extends SearchListRecyclerViewAdapter<SavedSearch> {

    public SavedSearchRecyclerViewAdapter(Activity context, SavedSearchFragment itemListener, List<SavedSearch> items) {
        super(context, itemListener, items, ActivationMode.NONE);
    }

    @Override
    public SearchViewHolder<SavedSearch> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The loading row at the end of the list keeps the base adapter's holder; every other view
        // type gets a saved-search row.
        if (viewType == DisplayType.LOADING_INDICATOR.ordinal()) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View row = LayoutInflater.from(context).inflate(R.layout.saved_search_row, parent, false);
        return new SavedSearchViewHolder(row);
    }

    private class SavedSearchViewHolder extends SearchViewHolder<SavedSearch> {
        private final TextView description;

        SavedSearchViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.saved_search_description);
            // The position is read when the tap happens, not at bind time, so a row moved by an
            // insert or a removal still reports where it is now.
            itemView.setOnClickListener(v -> itemListener.onItemClick(v, getAdapterPosition()));
            itemView.findViewById(R.id.saved_search_delete)
                    .setOnClickListener(v -> itemListener.onGenericActionClick(getAdapterPosition(), v));
        }

        @Override
        public void bind(SavedSearch item) {
            // A null item clears the text instead of throwing.
            description.setText(item == null ? null : item.getSearchDescription());
        }
    }
}
