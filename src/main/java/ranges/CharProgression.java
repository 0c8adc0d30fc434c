/*
 * Stores the bounds of a char progression with a fixed step of 1, where last is the value c_2.d
 * computes from first, last and 1, and returns a new CharProgressionIterator over them on every
 * iterator() call.
 */
package ranges;

import java.util.Iterator;

public abstract class CharProgression implements Iterable, markers.MappedMarker {
    public final char first;
    public final char last;
    public final int step = 1;

    public CharProgression(char first, char last) {
        this.first = first;
        this.last = (char) com.bumptech.glide.c_2.d(first, last, 1);
    }

    @Override
    public final Iterator iterator() {
        return new CharProgressionIterator(this.first, this.last, this.step);
    }
}
