// Stand-in for the device-profiling SDK's key step (R8-renamed `keymath.KeyOps`), used by the
// tortazo BuildConfig's key table and guards. The SDK's formula is not known: this is a plain
// four-int mix, so the table decodes nothing (the tree's hidden strings are blank anyway).
package keymath;

public final class KeyOps {
    private KeyOps() {}

    public static int combine(int a, int b, int c, int d) {
        return (a ^ (b >>> 3)) + c * d;
    }
}
