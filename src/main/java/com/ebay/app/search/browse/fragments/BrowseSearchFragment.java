package com.ebay.app.search.browse.fragments;

import com.ebay.app.search.fragments.SearchAdListFragment;

/** The results shown in place on a category landing screen. */
public class BrowseSearchFragment extends SearchAdListFragment {

    @Override
    public String gaPageName() {
        return "CategoryLandingPageResults";
    }
}
