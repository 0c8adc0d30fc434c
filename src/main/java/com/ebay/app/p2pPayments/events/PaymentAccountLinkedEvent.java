package com.ebay.app.p2pPayments.events;

/**
 * A PayPal account was linked (posted sticky).
 */
public class PaymentAccountLinkedEvent {
}
