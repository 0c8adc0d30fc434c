package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.BaseActivity;

/**
 * Activity that returns control to the caller after successful completion of a step-up auth sequence.
 */
public class P2pStepUpAuthSuccessActivity extends BaseActivity {
    private View contentView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Create a default content view
        contentView = new FrameLayout( this );
        setContentView( contentView );
    }

    @Override
    protected void onResume() {
        // The return runs on every resume, but finish() in returnToCaller means this screen
        // resumes only once in practice.
        super.onResume();

        // Return to the caller
        returnToCaller();
    }

    /**
     * Returns control to the calling activity.
     */
    private void returnToCaller() {
        // Navigate back to calling Activity
        Intent intent = NavUtils.getParentActivityIntent(this);

        // With no parent activity declared, the intent is null and the activity just finishes
        // without navigating.
        if (intent != null) {
            // CLEAR_TOP reuses an existing parent instance and drops the activities above it. The
            // success extra is how the parent learns that step-up passed.
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.putExtra("P2pStepUpAuthSuccessActivity_Success", true);
            startActivity(intent);
        }

        // finish the activity so that when the caller resumes, it goes directly to the top of the task stack
        finish();
    }

    @Override
    public View getRootView() {
        return contentView;
    }
}
