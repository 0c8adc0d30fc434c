/*
 * Hosts the profile edit fragment and routes two things to it. Activity results with request codes
 * 4 and 2 are forwarded to the fragment, which is found by its class name used as the fragment
 * tag. On back press a cancel event is always tracked first. After that, either the listener
 * registered through setBackListener runs or the default back behaviour applies.
 */
package com.ebay.app.userAccount.edit.activities;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.edit.fragments.EditProfileFragment;

public class EditUserProfileActivity extends BaseActivity2 {

    public interface BackListener {
        void handleBackPress();
    }

    private BackListener backListener = null;

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        return new EditProfileFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.EditProfile);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = null;
        // Delegate the onActivityResult call to the EditProfileFragment
        if (requestCode==4
                || requestCode==2){
            // If no fragment was added under this tag, or the code is neither 4 nor 2, the result
            // is dropped.
            fragment = getSupportFragmentManager().findFragmentByTag(EditProfileFragment.class.getName());
        }
        if (fragment!=null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // If we have set a backListener then invoke it.
        // Otherwise just call the super's onBackPressed
        new AnalyticsTracker().setScreen("EditProfile").trackEvent("ProfileEditCancel");
        // When a listener is set, super.onBackPressed is not called, so the default back handling
        // does not happen here.
        if (backListener!=null){
            backListener.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }
}
