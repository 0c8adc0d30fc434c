package com.ebay.app.postAd.events;

/** The posting ad's category changed; rows that depend on it refresh. */
public class CategoryChangedEvent {
}
