package com.ebay.app.common.events;

/**
 * The signed-in user's profile has been loaded.
 */
public class ProfileLoadedEvent {
}
