/*
 * Hosts a LocationFragment built from the activity's arguments, titled by an optional "title"
 * argument that falls back to the Location string. It never reports itself as the top-level screen
 * and leaves the drawer indicator unchanged.
 */
package com.ebay.app.search.activities;

import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.fragments.LocationFragment;

public class ViewAddressLocationActivity extends BaseActivity2 {
    /**
     * The same instance that getInitialFragment returns.
     */
    LocationFragment locationFragment;

    @Override
    protected BaseFragment getInitialFragment() {
        LocationFragment locationFragment = new LocationFragment();
        locationFragment.setArguments(getArguments());
        this.locationFragment = locationFragment;
        return locationFragment;
    }

    @Override
    public void updateDrawerIndicator() {
    }

    @Override
    protected String getActivityTitle() {
        // Requires non-null arguments, since getArguments is used without a check.
        return getArguments().getString("title", getString(R.string.Location));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // When the deep-link extra is present, the home tap is left to the parent's handling.
        if (item.getItemId() == android.R.id.home) {
            // Only go back directly when not opened from a deep link
            if (!getIntent().hasExtra("com.ebay.app.DeepLink")) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

}
