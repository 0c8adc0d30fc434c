package com.ebay.app.common.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.BaseActivity;

/**
 * Base of the app's fragments. The hosting BaseActivity2 asks the shown fragment first when back
 * is pressed.
 */
public class BaseFragment extends Fragment {

    /**
     * @return true when the fragment handled back itself, false to let the activity go back.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Runs the action on the main thread while the fragment is attached; dropped otherwise.
     */
    public void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /** The hosting screen's blocking progress indicator (when it is a BaseActivity). */
    public void showBlockingProgressBar() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showBlockingProgressBar();
        }
    }

    public void hideBlockingProgressBar() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideBlockingProgressBar();
        }
    }
}
