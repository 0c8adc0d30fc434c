/*
 * Hosts the settings fragment and closes the screen when a payment account is linked or unlinked.
 * It registers with the default EventBus in onStart and unregisters in onStop, so events are
 * handled only while the screen is started. Both subscribers are sticky, so an event posted while
 * the screen was stopped is still delivered on the next registration. Each event runs
 * logoutAndFinish, which clears the cached user profile data and finishes only when a user name is
 * set. The sticky event is then removed so it is not delivered again.
 */
package com.ebay.app.settings.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.p2pPayments.events.PaymentAccountLinkedEvent;
import com.ebay.app.p2pPayments.events.PaymentAccountUnlinkedEvent;
import com.ebay.app.settings.fragments.SettingsFragment;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity2
{
    @Override
    public void onNewIntent(Intent intent)
    {
        // Override onNewIntent and call setIntent, so getIntent() returns the latest
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs only on first creation: after recreation a pending link event is kept, so it
        // still reaches the sticky subscriber in onStart.
        if (savedInstanceState == null) {
            // a PayPal link completed before this screen opened is already in the profile it shows
            EventBus.getDefault().removeStickyEvent(PaymentAccountLinkedEvent.class);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the subscribers are sticky, registering delivers any stored Linked or Unlinked
        // event at once, on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new SettingsFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Settings);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PaymentAccountLinkedEvent event) {
        logoutAndFinish();

        // The event is removed even when logoutAndFinish returned early, so a later onStart does
        // not replay it.
        EventBus.getDefault().removeStickyEvent(PaymentAccountLinkedEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PaymentAccountUnlinkedEvent event) {
        logoutAndFinish();

        EventBus.getDefault().removeStickyEvent(PaymentAccountUnlinkedEvent.class);
    }

    private void logoutAndFinish() {
        // Clear the stored user profile and finish the settings page, if a user name is set

        if (TextUtils.isEmpty(UserAccountManager.getInstance().getUsername())) {
            // With no user name, nothing is cleared and the screen stays open.
            return;
        }

        // Clear the cached user profile
        UserProfileRepository userProfileRepository = UserProfileRepository.getInstance();
        if (userProfileRepository.getProfile() != null) {
            userProfileRepository.clearProfile();
        }

        // clearAll runs whether or not a profile was cached, and finish comes only after the
        // repository is cleared.
        userProfileRepository.clearAll();
        finish();
    }
}
