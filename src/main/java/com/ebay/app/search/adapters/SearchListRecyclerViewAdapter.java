/*
 * Generic adapter for a list of search items with an optional loading footer and a load-more
 * trigger near the end. setItems copies items into the adapter's own list, and the add, remove,
 * append and update methods change that list with matching fine-grained notifications. Every view
 * holder is created from the loading footer layout whatever the view type, and binding passes the
 * item, or null for positions past the list. setMoreItemsAvailable inserts or removes a row just
 * after the last item as the flag changes.
 */
package com.ebay.app.search.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.LoadMoreListener;
import com.ebay.app.search.adapters.viewHolders.LoadingFooterViewHolder;
import com.ebay.app.search.adapters.viewHolders.SearchViewHolder;
import com.ebay.app.search.savedSearch.fragments.SavedSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchListRecyclerViewAdapter<SearchItemType> extends BaseRecyclerViewAdapter<SearchViewHolder<SearchItemType>> {

    public enum DisplayType {
        SEARCH_LIST_ROW,
        LOADING_INDICATOR,
    }

    protected Context context;
    protected ItemInteractionListener itemListener;
    private List<SearchItemType> items;
    private LoadMoreListener loadMoreListener;

    /**
     * The fragment is cast to ItemInteractionListener, which throws ClassCastException at runtime
     * if it does not implement that interface.
     */
    public SearchListRecyclerViewAdapter(Activity context, SavedSearchFragment itemListener,
                                         List<SearchItemType> items, ActivationMode activationMode) {
        this((Context) context, (ItemInteractionListener) itemListener, items, activationMode);
    }

    public SearchListRecyclerViewAdapter(Context context, ItemInteractionListener itemListener,
                                         List<SearchItemType> items, ActivationMode activationMode) {
        super(activationMode);
        // A null list is rejected here, before setItems would iterate over it.
        if(items == null)
            throw new IllegalArgumentException("List<SearchItemType> must not be null");
        this.context = context;
        this.itemListener = itemListener;
        setItems(items);
    }

    @Override
    public SearchViewHolder<SearchItemType> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLoadingFooter(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder<SearchItemType> holder, int position) {
        bindRow(holder, position);
    }

    public SearchViewHolder<SearchItemType> createLoadingFooter(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.loading_more_footer, parent, false);
        return new LoadingFooterViewHolder<SearchItemType>(inflate);
    }

    public void bindRow(SearchViewHolder<SearchItemType> holder, int position) {
        // Load-more fires each time the fifth-from-last position is bound, e.g. position 15 when
        // getItemCount() is 20, so the listener may be called more than once.
        if (loadMoreListener != null && position == getItemCount() - 5) {
            loadMoreListener.onLoadMore();
        }
        // Positions past the data, such as the footer, are bound with null.
        if (position < items.size()) {
            holder.bind(items.get(position));
        } else {
            holder.bind(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer only while more items can be loaded; otherwise it is an
        // ordinary row.
        if (canLoadMore() && position == getItemCount() - 1) {
            return DisplayType.LOADING_INDICATOR.ordinal();
        }
        return DisplayType.SEARCH_LIST_ROW.ordinal();
    }

    @Override
    protected List<SearchItemType> getDataList() {
        return items;
    }

    public void removeItem(SearchItemType item){
        // The index is taken before removal because removing shifts later items; an item not found
        // makes remove return false and sends no notification.
        int position = items.indexOf(item);
        if(items.remove(item)){
            notifyItemRemoved(position);
        }
    }

    public void addItem(int position, SearchItemType item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void clearItems() {
        int size = items.size();
        // The size is read before clearing so the removed range covers every old row.
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    protected void setItems(List<SearchItemType> items) {
        // The first call, from the constructor, creates the list; later calls reuse and empty it,
        // and the caller's list is copied rather than kept.
        if (this.items == null) {
            this.items = new ArrayList<SearchItemType>();
        } else if (this.items.size() > 0) {
            this.items.clear();
        }

        for (SearchItemType Item : items) {
            this.items.add(Item);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<SearchItemType> items) {

        // The old size is the first index of the inserted range.
        int initialSize = this.items.size();
        for (SearchItemType Item : items) {
            this.items.add(Item);
        }
        notifyItemRangeInserted(initialSize, items.size());
    }


    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setMoreItemsAvailable(boolean moreItemsAvailable) {
        // Only notify when the flag actually changes
        if (mMoreItemsAvailable != moreItemsAvailable) {
            mMoreItemsAvailable = moreItemsAvailable;
            if (moreItemsAvailable) {
                // The footer row sits at index items.size(), right after the last item.
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
        }
    }

    public void updateItems(List<SearchItemType> items) {
        for (SearchItemType item : items) {
            // Items are matched by equals; ones not already in the list are skipped, not added.
            int index = this.items.indexOf(item);
            if (index >= 0) {
                this.items.set(index, item);
                notifyItemChanged(index);
            }
        }
    }

    public SearchItemType getItem(int position) {
        // Bounded by getActualItemCount rather than getItemCount, so a footer position yields
        // null.
        if (position >= 0 && position < getActualItemCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }
}
