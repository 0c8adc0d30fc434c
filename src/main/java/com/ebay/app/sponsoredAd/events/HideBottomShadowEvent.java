package com.ebay.app.sponsoredAd.events;

/**
 * Asks the current screen to hide the shadow under its content (a bottom ad slot came or went).
 */
public class HideBottomShadowEvent {
}
