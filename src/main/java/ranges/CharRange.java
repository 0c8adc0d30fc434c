package ranges;

import checks.Preconditions;

public final class CharRange extends CharProgression {

   public final boolean equals(Object other) {
      if (!(other instanceof CharRange)) {
         return false;
      } else {
         char first = this.first;
         char last = this.last;
         CharRange range = (CharRange)other;
         if (Preconditions.compare(first, last) > 0 && Preconditions.compare(range.first, range.last) > 0) {
            return true;
         }

         return first == range.first && last == range.last;
      }
   }

   public final int hashCode() {
      char first = this.first;
      int comparison = Preconditions.compare(first, this.last);
      int result;
      if (comparison > 0) {
         result = -1;
      } else {
         result = first * 31 + this.last;
      }

      return result;
   }

   public final String toString() {
      return this.first + ".." + this.last;
   }

   static {
      new CharRange((char)'\u0001', (char)'\u0000');
   }

   public CharRange(char first, char last) {
      super(first, last);
   }
}
