// Stand-in for the device-profiling SDK's log helper (R8-renamed `app.device.LogUtil`): the tag
// maker, the debug log and the two state ints SensorTracker uses.
package app.device;

import android.util.Log;

public final class LogUtil {
    public static int seed;
    public static int mask;

    private LogUtil() {}

    /** The class's simple name, cut to Android's 23-character tag limit. */
    public static String makeTag(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static final class Dev {
        private Dev() {}

        public static void d(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
