package com.ebay.app.common.utils;

/**
 * Receives a requested user profile; null when it could not be loaded.
 */
public interface UserProfileCallback<T> {
    void onUserProfile(T profile);
}
