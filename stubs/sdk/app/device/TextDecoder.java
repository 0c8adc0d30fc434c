// Stand-in for the device-profiling SDK's string decoder (R8-renamed `app.device.TextDecoder`) with
// the two state ints SensorTracker sets. Nothing is decoded: the argument comes back unchanged.
package app.device;

public final class TextDecoder {
    public static int seed;
    public static int mask;

    private TextDecoder() {}

    public static String decode(String encoded) {
        return encoded;
    }
}
