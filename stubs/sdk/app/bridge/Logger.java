// Stand-in for the Tag Manager SDK's logger (R8-renamed `app.bridge.Logger`): the error log
// ValueWrapper writes.
package app.bridge;

import android.util.Log;

public final class Logger {
    private static final String TAG = "TagManager";

    private Logger() {}

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
