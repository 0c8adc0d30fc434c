package com.ebay.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.p;
import android.util.Log;

import com.ebay.app.SplashScreenActivity;

/**
 * Entry point for links. It forwards the same intent, with its action and data intact, and always
 * finishes itself.
 */
public class LinkActivity extends p {
    private static final String TAG = "LinkActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent used to launch the activity
        Intent intent = getIntent();

        // Is the activity running task's root?
        if(isTaskRoot()) {
            // 1) Since there's no task in the background, ensure the splash is shown
            Log.d(TAG, "Linking - Initial app start...");
            // With no task in the background, the link goes through the splash screen so normal
            // startup runs first.
            intent.setClass(this, SplashScreenActivity.class);
            startActivity(intent);
        } else {
            // 2) App is already running in the background, bring to the front
            Log.d(TAG, "Linking - App already running...");
            intent.setClass(this, DrawerActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running DrawerActivity, which receives the link
            // in onNewIntent instead of a new instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
