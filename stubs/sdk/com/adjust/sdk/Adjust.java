/*
 * Stand-in for the Adjust attribution SDK (adjust-android is not served here). No attribution
 * host here: the deep links the app reports go nowhere.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

public class Adjust {
    public static void appWillOpenUrl(Uri url, Context context) {
        // nothing to send: no attribution host here
    }
}
