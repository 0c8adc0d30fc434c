package com.ebay.app.sponsoredAd.events;

/**
 * A part of the ad details page has loaded its content (the ad slots below it may now lay out).
 */
public class AdDetailsElementLoadedEvent {
}
