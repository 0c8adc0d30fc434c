package com.ebay.app.search.fragments;

/** The results list of the search results screen. */
public class SearchResultsFragment extends SearchAdListFragment {
}
