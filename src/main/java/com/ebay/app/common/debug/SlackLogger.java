package com.ebay.app.common.debug;

/**
 * Debug logger to a Slack channel, one per SlackLoggerFactory.Type. No built code sends through it
 * yet, so it has no members.
 */
public class SlackLogger {
}
