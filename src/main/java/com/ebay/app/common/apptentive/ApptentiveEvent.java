package com.ebay.app.common.apptentive;

/**
 * Posted sticky when a timed in-app feedback event is due; the screen that receives it engages it.
 */
public class ApptentiveEvent {
}
