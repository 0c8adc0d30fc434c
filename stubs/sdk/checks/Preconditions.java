// Stand-in for the Kotlin runtime's intrinsics as R8 renamed them in the SDK (`checks.Preconditions`):
// the non-null check of an expression's value and the int comparison.
package checks;

public final class Preconditions {
    private Preconditions() {}

    /** Throws NullPointerException naming the expression when the value is null. */
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Negative, zero or positive as a is less than, equal to or greater than b. */
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
