// Stand-in for the device-profiling SDK's state mixer (R8-renamed `app.util.StateMixer`): one
// four-int step, called only in app.device.RunningStatistics's never-true guards.
package app.util;

public final class StateMixer {
    private StateMixer() {}

    public static int fold(int state, int a, int b, int c) {
        return (state >>> (a & 31)) ^ (b * c) ^ state;
    }
}
