package com.ebay.app.common.adDetails.events;

/**
 * The user swiped on from the details of a CAS ad.
 */
public class CasAdSwipedEvent {
}
