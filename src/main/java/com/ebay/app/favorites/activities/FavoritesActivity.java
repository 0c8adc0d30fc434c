/*
 * Hosts the favorites list by supplying a FavoritesFragment, a layout and a title to the base
 * activity. EventBus registration runs only between onStart and onStop, so the bottom-shadow and
 * Apptentive events reach this screen only while it is started. onStart checks isRegistered first
 * so that a second registration of the same subscriber is never attempted. The sticky Apptentive
 * event is handled once and then removed.
 */
package com.ebay.app.favorites.activities;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveManager;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.favorites.fragments.FavoritesFragment;
import com.ebay.app.sponsoredAd.events.HideBottomShadowEvent;
import com.ebay.app.sponsoredAd.events.ShowBottomShadowEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesActivity extends BaseActivity2 {
    @Override
    protected int getActivityLayoutResId() {
        return R.layout.favorites_activity;
    }

    @Override
    protected void onStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new FavoritesFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Favorites);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowBottomShadowEvent event) {
        showBottomShadow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideBottomShadowEvent event) {
        hideBottomShadow();
    }

    /**
     * Because this subscription is sticky, an ApptentiveEvent posted before this activity
     * registered is still delivered on registration. Removing it stops it from being delivered
     * again at the next onStart, so the state update and the session-length tracking happen once
     * per posted event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ApptentiveEvent event) {
        // Remove the sticky event once it has been received
        EventBus.getDefault().removeStickyEvent(event);
        // Set apptentive state
        ApptentiveManager.getInstance().sendEvent(this, ApptentiveEventState.SENT);
        // Track the session length event
        ApptentiveTracker.getInstance().track(this, "Session_length_5min");
    }
}
