/*
 * Supplier that returns the object given to its constructor on every call, with equality and
 * hashing based on that value.
 */
package com.google.android.gms.internal.auth;

import app.measurement.MeasurementRegistry;

import java.io.Serializable;
import java.util.Arrays;

public final class z_2 implements Serializable, v_2 {
    public final Object F;

    @Override // com.google.android.gms.internal.auth.v_2
    public final Object a() {
        return this.F;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof z_2) {
            Object otherValue = ((z_2) obj).F;
            Object value = this.F;
            // Identity is checked before equals, so two holders of the same object, or of two
            // nulls, compare equal.
            return value == otherValue || value.equals(otherValue);
        }
        return false;
    }

    public final int hashCode() {
        // Arrays.hashCode over one element gives 31 + F.hashCode(), so equal values hash alike; a
        // null F hashes to 31.
        return Arrays.hashCode(new Object[]{this.F});
    }

    public final String toString() {
        return MeasurementRegistry.concat("Suppliers.ofInstance(", this.F.toString(), ")");
    }

    public z_2(Object obj) {
        this.F = obj;
    }
}
