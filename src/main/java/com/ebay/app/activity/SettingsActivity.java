/*
 * Shows the settings screen by placing a SettingsFragment in the window's content area on create,
 * closes on the Up button, and records a "Settings" page view on every resume.
 */
package com.ebay.app.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.ebay.app.fragments.SettingsFragment;
import com.ebay.app.util.analytics.AnalyticsTracker;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        g().a(true);

        // Display the fragment as the main content.
        f().a()
                .b(android.R.id.content, new SettingsFragment())
                .b();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up simply finishes this activity, returning to whatever screen launched it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(this).trackPageView("Settings", null, null, null);
    }
}
