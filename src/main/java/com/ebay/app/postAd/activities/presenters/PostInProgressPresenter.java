/*
 * Registers on the default EventBus in onCreate and unregisters in onFinish. Between the two it
 * reacts to the sticky PostTransmissionEvent: on success it opens the completion screen, on
 * failure it shows a toast, and either way it finishes the activity.
 */
package com.ebay.app.postAd.activities.presenters;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.postAd.activities.PostCompleteActivity;
import com.ebay.app.postAd.activities.PostInProgressActivity;
import com.ebay.app.postAd.transmission.PostTransmissionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Waits on the post in progress: when it goes through, the post-complete screen follows; when it
 * fails, the screen closes (the failure notification offers the retry).
 */
public class PostInProgressPresenter {

    private final PostInProgressActivity activity;

    public PostInProgressPresenter(PostInProgressActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle arguments) {
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Because the subscription is sticky, the latest event is delivered right at registration, so
     * an outcome posted before this screen opened is still handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PostTransmissionEvent event) {
        switch (event.getState()) {
            case SUCCESS:
                // Removing the sticky event keeps the same outcome from being replayed to a later
                // subscriber.
                EventBus.getDefault().removeStickyEvent(event);
                activity.startActivity(PostCompleteActivity.Companion.createIntent(event.getAd(), true, event.isNewAd()));
                activity.finish();
                break;
            case FAILURE:
                EventBus.getDefault().removeStickyEvent(event);
                Toast.makeText(activity, R.string.PostAdFailureTitle, Toast.LENGTH_LONG).show();
                activity.finish();
                break;
            // Other states leave the screen waiting.
            default:
                break;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    public void onFinish() {
        EventBus.getDefault().unregister(this);
    }
}
