/*
 * Holds whether P2P payments are on, fixed at construction; AppConfig passes true.
 */
package com.ebay.app.common.config;

public class Features {
    private final boolean mP2pEnabled;

    public Features(boolean p2pEnabled) {
        mP2pEnabled = p2pEnabled;
    }

    public boolean isP2pEnabled() {
        return mP2pEnabled;
    }
}
