/*
 * Closed int interval whose equality ignores step and treats every empty range (first > last) as
 * the same, with -1 as their shared hash. Non-empty ranges compare by first and last and hash as
 * first * 31 + last. EMPTY is the range 1..0, so 5..2 equals EMPTY and both hash to -1.
 */
package ranges;

public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public final boolean equals(Object other) {
      if (!(other instanceof IntRange)) {
         return false;
      } else if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
         IntRange range = (IntRange)other;
         if (this.first != range.first) {
            return false;
         } else if (this.last != range.last) {
            return false;
         }

         return true;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      int result;
      if (this.isEmpty()) {
         result = -1;
      } else {
         result = this.first * 31 + this.last;
      }

      return result;
   }

   public final boolean isEmpty() {
      boolean empty;
      if (this.first > this.last) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public final String toString() {
      return this.first + ".." + this.last;
   }

   public IntRange(int first, int last, int step) {
      super(first, last, step);
   }
}
