/*
 * Hosts a single reply screen. getInitialFragment builds its fragment and hands it the launching
 * intent's extras as arguments. The activity supplies the title, reports that it is not a
 * top-level screen and hides the help-center menu item. It lets one registered listener react to a
 * back press before the default back handling runs.
 */
package com.ebay.app.home.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.home.fragments.WhatsAppReplyFragment;

public class WhatsAppReply extends BaseActivity2 {
    /**
     * Only one listener is held: setBackListener replaces any earlier one, and null turns the
     * callback off.
     */
    private BackPressListener backListener = null;

    @Override
    protected BaseFragment getInitialFragment() {
        WhatsAppReplyFragment fragment = new WhatsAppReplyFragment();
        // The fragment reads the launch intent's extras as its arguments; an intent with no extras
        // leaves the arguments null.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.whats_app_page_title);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void setBackListener(BackPressListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem helpCenter = menu.findItem(R.id.action_help_center);
        // The menu may not contain this item, so it is hidden only when it is found.
        if (helpCenter != null)
            helpCenter.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            // The listener runs before super.onBackPressed, so it still sees the screen before the
            // default back handling closes or pops it.
            backListener.onBack();
        }
        super.onBackPressed();
    }

    public interface BackPressListener {
        void onBack();
    }
}
