package com.ebay.app.postAd.transmission;

import com.ebay.app.common.models.AdPictureList;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts that failed, and pictures still waiting for upload, each under the internal id their
 * notification carries, until the user retries or dismisses the notification.
 */
public class FailedPostStore {

    private static final FailedPostStore instance = new FailedPostStore();

    private final Map<String, FailedPost> failedPosts = new HashMap<>();
    private final Map<String, AdPictureList> pendingImages = new HashMap<>();

    public static FailedPostStore getInstance() {
        return instance;
    }

    public synchronized void put(String internalId, FailedPost post) {
        failedPosts.put(internalId, post);
    }

    /** Takes the failed post out; null when none is stored under the id. */
    public synchronized FailedPost remove(String internalId) {
        return failedPosts.remove(internalId);
    }

    public synchronized void putPendingImages(String internalId, AdPictureList pictures) {
        pendingImages.put(internalId, pictures);
    }

    public synchronized AdPictureList removePendingImages(String internalId) {
        return pendingImages.remove(internalId);
    }
}
