package com.ebay.app.common.adDetails.events;

/**
 * The number of pictures the ad details gallery holds changed.
 */
public class ImageCountEvent {
    private final int imageCount;

    public ImageCountEvent(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getImageCount() {
        return imageCount;
    }
}
