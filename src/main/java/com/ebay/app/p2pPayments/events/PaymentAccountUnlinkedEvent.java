package com.ebay.app.p2pPayments.events;

/**
 * A PayPal account was unlinked (posted sticky).
 */
public class PaymentAccountUnlinkedEvent {
}
