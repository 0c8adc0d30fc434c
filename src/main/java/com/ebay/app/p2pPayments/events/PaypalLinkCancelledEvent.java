package com.ebay.app.p2pPayments.events;

/**
 * The user cancelled linking on the PayPal page (posted sticky).
 */
public class PaypalLinkCancelledEvent {
}
