// Stand-in for the R8-renamed supplier interface of the Play-services auth SDK
// (`com.google.android.gms.internal.auth.v_2`, a Guava-style Supplier): a() gives the value.
package com.google.android.gms.internal.auth;

public interface v_2 {
    Object a();
}
