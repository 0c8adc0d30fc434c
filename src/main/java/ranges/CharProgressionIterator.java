/*
 * Walks chars from first toward last by step and boxes each as a Character. The constructor marks
 * the progression empty when first lies past last in the step's direction, judged by
 * Preconditions.compare. next() returns the current value and advances by step until it hits
 * finalElement exactly, then clears hasNext. For 'a'..'c' with step 1 it yields a, b, c, and a
 * further next() throws NoSuchElementException.
 */
package ranges;

import checks.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharProgressionIterator implements Iterator, markers.MappedMarker {
    public final int finalElement;
    public boolean hasNext;
    public final int step;
    public int next;

    public CharProgressionIterator(char first, char last, int step) {
        this.step = step;
        this.finalElement = last;
        boolean hasElements = true;
        if (step > 0 ? Preconditions.compare(first, last) > 0 : Preconditions.compare(first, last) < 0) {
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
        int value = this.next;
        if (value != this.finalElement) {
            this.next = this.step + value;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return Character.valueOf((char) value);
    }

    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
