package com.ebay.app.search.adapters.viewHolders;

import android.view.View;

/** The loading row after a search list's items; it shows no item. */
public class LoadingFooterViewHolder<SearchItemType> extends SearchViewHolder<SearchItemType> {

    public LoadingFooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SearchItemType item) {
    }
}
