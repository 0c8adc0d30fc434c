// Stand-in for the device-profiling SDK's int mixer (R8-renamed `app.util.IntMixer`): one four-int
// step, called only in app.sensor.RunningStatistics2's never-true guards.
package app.util;

public final class IntMixer {
    private IntMixer() {}

    public static int mix(int state, int a, int b, int c) {
        return (state - a) * b + (state >> (c & 31));
    }
}
