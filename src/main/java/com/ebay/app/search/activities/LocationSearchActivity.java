/*
 * Hosts a LocationSearchFragment with the activity's own arguments and keeps a reference to it.
 * Back presses, and home presses not launched through the deep-link extra, go to the fragment
 * first and finish the activity only once the fragment cannot step back.
 */
package com.ebay.app.search.activities;

import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.fragments.LocationSearchFragment;

public class LocationSearchActivity extends BaseActivity2 {
    LocationSearchFragment locationSearchFragment;
    @Override
    protected BaseFragment getInitialFragment() {
        LocationSearchFragment locationSearchFragment = new LocationSearchFragment();
        locationSearchFragment.setArguments(getArguments());

        // store reference to locationSearchFragment to handle back navigation
        this.locationSearchFragment = locationSearchFragment;

        return locationSearchFragment;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void updateDrawerIndicator() {

    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.SetLocationFullscreenMapTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With the deep-link extra, home is handled by the superclass instead of acting as
            // back.
            if (!getIntent().hasExtra("com.ebay.app.DeepLink")) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // If the fragment has not been created, back simply finishes.
        if (locationSearchFragment != null) {
            if (locationSearchFragment.canGoBack()) {
                locationSearchFragment.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
