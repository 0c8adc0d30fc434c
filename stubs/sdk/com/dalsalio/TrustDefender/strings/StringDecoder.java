// Stand-in for the device-profiling SDK's string decoder (`com.dalsalio.TrustDefender.strings`).
// Nothing is decoded: the argument comes back unchanged (hidden strings stay hidden).
package com.dalsalio.TrustDefender.strings;

public final class StringDecoder {
    private StringDecoder() {}

    public static String decode(String encoded, char key, char shift) {
        return encoded;
    }
}
