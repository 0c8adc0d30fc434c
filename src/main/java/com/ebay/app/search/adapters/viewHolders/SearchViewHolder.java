package com.ebay.app.search.adapters.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a search list, bound to one item (null for rows past the data). */
public abstract class SearchViewHolder<SearchItemType> extends RecyclerView.ViewHolder {

    public SearchViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(SearchItemType item);
}
