/*
 * Acts as a pass-through screen. It shows an empty frame, and on every resume it starts its
 * declared parent activity with an extra marking that funding-source navigation failed, then
 * finishes itself. The parent comes from the manifest parent declaration, resolved through
 * NavUtils.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.BaseActivity;

public class P2pFundingSourceNavigationAbortedActivity extends BaseActivity {

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new FrameLayout(this);
        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigateToParent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void navigateToParent() {
        Intent parentIntent = NavUtils.getParentActivityIntent(this);
        if (parentIntent != null) {
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The payment review screen reads this extra in onNewIntent and closes itself when the
            // extra is present without a step-up success extra.
            parentIntent.putExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed", true);
            startActivity(parentIntent);
        }

        // Runs even when no parent is declared, so this screen never stays on top.
        finish();
    }

    @Override
    public View getRootView() {
        return contentView;
    }
}
