package com.ebay.app.p2pPayments.events;

/**
 * The seller left the payment request confirmation (posted sticky).
 */
public class SellerRequestDoneEvent {
}
