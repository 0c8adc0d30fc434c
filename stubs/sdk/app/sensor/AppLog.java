// Stand-in for the device-profiling SDK's log helper (R8-renamed `app.sensor.AppLog`): the error
// log, the string decoder and the two state ints RunningStatistics2 uses. Nothing is decoded: the
// argument comes back unchanged.
package app.sensor;

import android.util.Log;

final class AppLog {
    static int phase;
    static int counter;

    private AppLog() {}

    static String decodeString(String encoded) {
        return encoded;
    }

    static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
