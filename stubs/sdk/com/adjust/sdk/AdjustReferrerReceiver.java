/*
 * Stand-in for the Adjust SDK's install-referrer receiver (adjust-android is not served here).
 * No attribution host here: the referrer it is handed goes nowhere.
 */
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // nothing to send: no attribution host here
    }
}
