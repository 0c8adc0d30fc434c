package com.ebay.app.p2pPayments.events;

/**
 * The link confirmation screen closed (posted sticky).
 */
public class P2pLinkConfirmationClosedEvent {
}
