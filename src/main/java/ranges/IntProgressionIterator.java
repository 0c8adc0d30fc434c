/*
 * Walks ints from first toward last by step. nextInt returns the current value and adds step until
 * the value equals finalElement, at which point it clears hasNext; next() boxes that result. An
 * empty progression starts with hasNext false and next set to last, so its first call throws
 * NoSuchElementException. Example: 1..7 with step 3 yields 1, 4, 7; the walk ends only when a
 * value equals last exactly.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator, markers.MappedMarker {
    public final int finalElement;
    public boolean hasNext;
    public final int step;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasElements = true;
        if (step > 0 ? first > last : first < last) {
            hasElements = false;
        }
        this.hasNext = hasElements;
        if (!hasElements) {
            first = last;
        }
        this.next = first;
    }

    public final boolean hasNext() {
        return this.hasNext;
    }

    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    public final int nextInt() {
        int value = this.next;
        if (value != this.finalElement) {
            this.next = this.step + value;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return value;
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
