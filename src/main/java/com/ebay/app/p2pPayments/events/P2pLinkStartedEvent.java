package com.ebay.app.p2pPayments.events;

/**
 * The PayPal link page was opened.
 */
public class P2pLinkStartedEvent {
}
