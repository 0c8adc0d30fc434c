// Stand-in for the device-profiling SDK's int mixer (R8-renamed `app.format.BitOps`): the four-int
// mixing steps its obfuscated guards and key tables call, and the StringBuilder factory (two names).
// The SDK's own formulas are not known; these mix their arguments with shifts, xor and multiplication.
package app.format;

public final class BitOps {
    private BitOps() {}

    public static int combine(int a, int b, int c, int d) {
        return (a ^ b) + (c << d);
    }

    public static int mix(int a, int b, int c, int d) {
        return (a * c + b) ^ d;
    }

    public static int scramble(int a, int b, int c, int d) {
        return Integer.rotateLeft(a ^ c, b) + d;
    }

    public static int fold(int a, int b, int c, int d) {
        return (a ^ (a >>> 16)) * b + (c ^ d);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return builderOf(start);
    }
}
