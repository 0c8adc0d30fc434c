package com.ebay.app.postAd.events;

/** The posting ad's picture list was replaced or re-ordered. */
public class AdImageListUpdatedEvent {
}
