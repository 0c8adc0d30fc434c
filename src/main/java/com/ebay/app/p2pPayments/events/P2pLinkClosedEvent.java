package com.ebay.app.p2pPayments.events;

/**
 * The PayPal link flow was left without linking (posted sticky).
 */
public class P2pLinkClosedEvent {
}
