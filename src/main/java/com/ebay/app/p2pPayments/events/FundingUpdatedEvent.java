package com.ebay.app.p2pPayments.events;

/**
 * The funding card shows a new selection.
 */
public class FundingUpdatedEvent {
}
