package com.ebay.app.userAccount.register.events;

/**
 * An account request started: show progress.
 */
public class ShowProgressEvent {
}
