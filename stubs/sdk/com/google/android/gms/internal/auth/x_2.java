// Stand-in for the R8-renamed marker supplier of the Play-services auth SDK
// (`com.google.android.gms.internal.auth.x_2`): y_2 puts the shared instance F in place of its
// delegate once the value is cached; it is never asked for a value.
package com.google.android.gms.internal.auth;

public final class x_2 implements v_2 {
    public static final x_2 F = new x_2();

    private x_2() {}

    @Override
    public Object a() {
        throw new IllegalStateException();
    }
}
