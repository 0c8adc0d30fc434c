// Stand-in for the device-profiling SDK's seed step (R8-renamed `seedmath.SeedOps`), called only
// in the tortazo BuildConfig's never-true guard.
package seedmath;

public final class SeedOps {
    private SeedOps() {}

    public static int mix(int seed, int a, int b, int c) {
        return Integer.rotateRight(seed + a, b) ^ c;
    }
}
