package com.ebay.app.common.push;

/**
 * Whether the user lets the app show pushes.
 */
public interface PushSettings {
    boolean isPushEnabled();
}
