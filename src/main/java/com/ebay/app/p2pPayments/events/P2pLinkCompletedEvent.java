package com.ebay.app.p2pPayments.events;

/**
 * The PayPal account was linked (posted sticky).
 */
public class P2pLinkCompletedEvent {
}
