package com.ebay.app.featurePurchase.events;

/** The promotion code was taken off the order. */
public class PromoCodeClearedEvent {
}
