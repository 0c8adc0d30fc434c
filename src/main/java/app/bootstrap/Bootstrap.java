/*
 * Holds one volatile shared instance and makes one call when the class is first initialized.
 */
package app.bootstrap;

import G.B0_2;
import G.z0_2;

import f3.m;

public abstract class Bootstrap {
    public static volatile B0_2 instance;

    static {
        z0_2.c.a(m.e(), new A.a_2(2));
    }
}
