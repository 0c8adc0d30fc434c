/*
 * Java-side declarations of methods implemented in a native library. dCwqvq loads that library and
 * runs init, and it must come first, because calling a native method before its library is loaded
 * throws UnsatisfiedLinkError.
 */
package com.tortazo.dalsalio;

import android.content.ContentResolver;
import android.content.Context;

public class AuthNativeGathererHelper {
    public native String[] attestStrongID(String str, String str2, Context context, int i);

    public native int cancel();

    public native long getTamperCode(int i);

    public native boolean init(String str);

    public native String sha256HexEncode(byte[] bArr);

    public native byte[] sign(byte[] bArr, ContentResolver contentResolver);

    // Loads the native library, then initialises it with the given argument.
    public boolean dCwqvq(String libraryName, String initArgument) {
        System.loadLibrary(libraryName);
        return init(initArgument);
    }
}
