package com.ebay.app.common.activities;

import android.content.Intent;

/**
 * Entry for links that come back into the app (app links, payment-flow returns): the link is
 * handled into forwarding extras, then the screen they name is started.
 */
public abstract class BaseActivity3 extends ForwardingActivity {

    @Override
    protected void processIntent(Intent intent) {
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        handleDeepLink(intent);
    }

    /**
     * Reads the link in the intent's data and writes the "activity"/"args" extras for it.
     */
    protected void handleDeepLink(Intent intent) {
    }
}
