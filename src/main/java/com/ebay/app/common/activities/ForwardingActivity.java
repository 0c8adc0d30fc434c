package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;

/**
 * A screen without a view that turns what it was started with (a link, a shortcut, a notification)
 * into extras, then starts the screen named in the "activity" extra, handing on the extras with
 * its "args" and the link, and closes. Without an "activity" extra the app is started as from the
 * launcher.
 */
public abstract class ForwardingActivity extends BaseActivity {

    /**
     * Writes the "activity", "args" and other forwarding extras onto the received intent.
     */
    protected abstract void processIntent(Intent intent);

    /** Started again by the start screen after its loads, with this screen named as the one to open. */
    private boolean handedBack;

    protected boolean isHandedBack() {
        return handedBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        handedBack = getClass().getName().equals(intent.getStringExtra("activity"));
        processIntent(intent);
        if (!isFinishing()) {
            forward(intent);
            finish();
        }
    }

    /**
     * Started as the task's root (the app not running), the start screen gets the intent, so the
     * start-up loads run before it hands on to the named screen; handed back by it, the named
     * screen is started directly, or the login screen first (as the start screen does) when the
     * link needs a sign-in and nobody is signed in.
     */
    private void forward(Intent intent) {
        String target = intent.getStringExtra("activity");
        boolean toLogin = intent.getBooleanExtra("requireLogin", false) && !UserAccountManager.getInstance().isLoggedIn();
        Intent next = target != null && (handedBack || !isTaskRoot())
                ? new Intent().setClassName(this, toLogin ? LoginActivity.class.getName() : target)
                : getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (next == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            next.putExtras(extras);
        }
        next.setData(intent.getData());
        next.addFlags(intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        startActivity(next);
    }
}
