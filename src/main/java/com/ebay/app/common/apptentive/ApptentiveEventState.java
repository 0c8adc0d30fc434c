/*
 * Lists three send states for an event: sent, not sent, or still pending.
 */
package com.ebay.app.common.apptentive;

public enum ApptentiveEventState {
    SENT,
    NOT_SENT,
    PENDING
}
