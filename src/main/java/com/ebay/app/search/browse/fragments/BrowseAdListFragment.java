package com.ebay.app.search.browse.fragments;

import com.ebay.app.search.fragments.SearchAdListFragment;

/** The results list of the browse screen. */
public class BrowseAdListFragment extends SearchAdListFragment {

    @Override
    public String gaPageName() {
        return "ResultsBrowse";
    }
}
