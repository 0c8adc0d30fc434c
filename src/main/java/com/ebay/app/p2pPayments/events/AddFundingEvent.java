package com.ebay.app.p2pPayments.events;

/**
 * The buyer asked to pick another way to pay (the funding card was tapped).
 */
public class AddFundingEvent {
}
