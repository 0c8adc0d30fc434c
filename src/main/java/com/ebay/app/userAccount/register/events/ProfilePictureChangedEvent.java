package com.ebay.app.userAccount.register.events;

/**
 * The registration profile picture changed.
 */
public class ProfilePictureChangedEvent {
}
