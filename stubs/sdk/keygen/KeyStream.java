// Stand-in for the device-profiling SDK's key-stream step (R8-renamed `keygen.KeyStream`), used by
// app.format.JsonMerger to fill its key table. The SDK's formula is not known: this is a plain
// four-int mix, so the table it gives decodes nothing (the tree's hidden strings are blank anyway).
package keygen;

public final class KeyStream {
    private KeyStream() {}

    public static int next(int seed, int value, int mul, int add) {
        return (seed * mul + value) ^ (add << 3);
    }
}
