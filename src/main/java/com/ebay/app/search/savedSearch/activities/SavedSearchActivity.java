/*
 * Hosts SavedSearchFragment as the screen's first fragment, under the SavedSearch string as title;
 * the base activity decides when these hooks run.
 */
package com.ebay.app.search.savedSearch.activities;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.savedSearch.fragments.SavedSearchFragment;

/** The drawer's saved-search screen. */
public class SavedSearchActivity extends BaseActivity2 {

    @Override
    protected BaseFragment getInitialFragment() {
        return new SavedSearchFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.SavedSearch);
    }
}
