/*
 * Builds the screen's first fragment from the activity's arguments and closes the activity on back
 * or up.
 */
package com.ebay.app.postAd.activities.presenters;

import android.os.Bundle;
import android.view.MenuItem;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.postAd.activities.PostCompleteActivity;
import com.ebay.app.postAd.fragments.PostCompleteFragment;

/** The post-complete screen: shows the posted ad's summary; back or up leaves the flow. */
public class PostCompletePresenter {

    private final PostCompleteActivity activity;
    private final Bundle arguments;

    public PostCompletePresenter(PostCompleteActivity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    public BaseFragment getInitialFragment() {
        PostCompleteFragment fragment = new PostCompleteFragment();
        // The fragment reads "ad" and "isNewAd" from this bundle; without them it shows an empty
        // title and the new-ad heading.
        fragment.setArguments(arguments);
        return fragment;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed, so both paths finish the activity; true marks the item as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        activity.finish();
    }
}
