/*
 * Immutable holder of an index, a value and a read-only list of macros. Equality and hashing look
 * only at the value, so two wrappers with different indexes but equal values count as equal.
 */
package app.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ValueWrapper {
	public static final String emptyString = new String("");
	public final int index;
	public final Object value;
	public final List macros;

	public ValueWrapper(Integer integer, Object object, ArrayList arrayList) {
		// Unboxing a null Integer throws NullPointerException.
		index = integer.intValue();
		value = object;
		macros = Collections.unmodifiableList(arrayList);
	}

	public final boolean equals(Object object) {
		// equals is called on the other wrapper's value, so that value must be non-null.
		return object instanceof ValueWrapper && ((ValueWrapper)object).value.equals(this.value);
	}

	public final int hashCode() {
		return this.value.hashCode();
	}

	public final String toString() {
		Object value = this.value;
		if(value == null) {
			// A null value is logged as an error and rendered as an empty string instead of
			// throwing.
			Logger.logError("Fail to convert a null object to string");
			return emptyString;
		} else {
			return value.toString();
		}
	}
}
