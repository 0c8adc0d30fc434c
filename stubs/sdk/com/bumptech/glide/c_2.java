// Stand-in for an R8-merged helper the SDK's ranges call as `com.bumptech.glide.c_2.d`: the Kotlin
// runtime's last element of a progression (getProgressionLastElement).
package com.bumptech.glide;

public final class c_2 {
    private c_2() {}

    /** The last value reached from start by steps of step that does not pass end. */
    public static int d(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int differenceModulo(int a, int b, int c) {
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }
}
