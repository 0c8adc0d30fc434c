package com.ebay.app.featurePurchase.events;

/**
 * The features on sale for an ad were loaded.
 */
public class PackageLoadedEvent {
}
