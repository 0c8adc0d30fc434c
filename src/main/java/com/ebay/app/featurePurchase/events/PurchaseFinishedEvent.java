package com.ebay.app.featurePurchase.events;

/**
 * A feature purchase has finished.
 */
public class PurchaseFinishedEvent {
}
