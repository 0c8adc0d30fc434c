package com.ebay.app.p2pPayments.events;

/**
 * PayPal sent the user back with a linked account (posted sticky).
 */
public class P2pPaypalLinkedEvent {
}
