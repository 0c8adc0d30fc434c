/*
 * Holds a default instance F and a working instance X built from it. a() runs the class-keyed step
 * from i0_2.c and then d() on X only when X.g() is true. clone gives the new holder that same X
 * object rather than a separate one.
 */
package com.google.android.gms.internal.auth;

public final class z0_2 implements Cloneable {
    public final A0_2 F;
    public L_2 X;

    public z0_2() {
        A0_2 defaultInstance = A0_2.i();
        this.F = defaultInstance;
        if (!defaultInstance.g()) {
            this.X = defaultInstance.b();
            return;
        }
        throw new IllegalArgumentException("Default instance must be immutable.");
    }

    public final L_2 a() {
        if (!this.X.g()) {
            return this.X;
        }
        L_2 current = this.X;
        i0_2.c.a(current.getClass()).b(current);
        current.d();
        return this.X;
    }

    @Override // java.lang.Object
    public final Object clone() {
        z0_2 copy = (z0_2) this.F.h(5);
        copy.X = a();
        return copy;
    }
}
