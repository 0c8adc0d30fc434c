package com.ebay.app.common.adapters;

/** Told when a list nears its end, so the next page can be loaded. */
public interface LoadMoreListener {
    void onLoadMore();
}
