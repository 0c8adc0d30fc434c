/*
 * Screen that hosts AboutFragment under the About title as a non-top-level screen. When the
 * activity is re-delivered an intent, it stores that intent so later reads see the newest one.
 */
package com.ebay.app.about.activities;

import android.content.Intent;

import com.ebay.app.R;
import com.ebay.app.about.fragments.AboutFragment;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;

public class AboutActivity extends BaseActivity2 {

    @Override
    public BaseFragment getInitialFragment() {
        return new AboutFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.About);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() would keep returning the intent that first created the
        // activity.
        setIntent(intent);
    }
}
