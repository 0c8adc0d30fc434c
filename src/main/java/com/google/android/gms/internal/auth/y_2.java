/*
 * Memoizing supplier that calls the delegate in F at most once, then answers every later call from
 * the cached X; toString shows the delegate, or the cached value once it has been computed.
 */
package com.google.android.gms.internal.auth;

import app.measurement.MeasurementRegistry;

public final class y_2 implements v_2 {
    public volatile v_2 F;
    public Object X;

    // Asks the delegate once and caches its value; x_2.F then marks the delegate as used.
    @Override
    public final Object a() {
        v_2 current = this.F;
        x_2 done = x_2.F;
        if (current != done) {
            synchronized (this) {
                if (this.F != done) {
                    Object result = this.F.a();
                    this.X = result;
                    // X is written before the volatile F, so a thread that reads the marker from F
                    // also sees X.
                    this.F = done;
                    return result;
                }
            }
        }
        return this.X;
    }

    public final String toString() {
        Object obj = this.F;
        if (obj == x_2.F) {
            obj = MeasurementRegistry.concat("<supplier that returned ", String.valueOf(this.X), ">");
        }
        return MeasurementRegistry.concat("Suppliers.memoize(", String.valueOf(obj), ")");
    }
}
