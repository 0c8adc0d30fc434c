package com.ebay.app.common.push.handlers;

/**
 * A handler of one kind of push: it posts its notifications on its own channel.
 */
public abstract class BasePushHandler {
    public abstract String getChannelId();
}
