package com.ebay.app.userAccount.register.events;

/**
 * An account request ended: hide progress.
 */
public class HideProgressEvent {
}
