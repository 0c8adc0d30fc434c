package com.ebay.app.featurePurchase.events;

/**
 * A feature purchase has started.
 */
public class PurchaseStartedEvent {
}
