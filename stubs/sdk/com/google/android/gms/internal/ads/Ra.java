// Stand-in for an R8-renamed ads-SDK class (`com.google.android.gms.internal.ads.Ra`): only the type
// app.callbacks.ResultCallback passes, no members are used.
package com.google.android.gms.internal.ads;

public class Ra {
}
