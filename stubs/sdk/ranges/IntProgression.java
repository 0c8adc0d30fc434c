// Stand-in for the Kotlin runtime's IntProgression as R8 renamed it in the SDK (`ranges.IntProgression`):
// first and last element of a progression (last = the last value the step reaches).
package ranges;

public abstract class IntProgression {
    public final int first;
    public final int last;

    protected IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = com.bumptech.glide.c_2.d(start, endInclusive, step);
    }
}
