package com.ebay.app.postAd.events;

/** The posting ad's pictures were added or removed. */
public class AdImagesChangedEvent {
}
