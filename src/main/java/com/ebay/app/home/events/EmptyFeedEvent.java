package com.ebay.app.home.events;

/**
 * Posted when a home feed load ends; feedEmpty tells whether nothing can be shown, and errorType
 * why.
 */
public class EmptyFeedEvent {
    public enum ErrorType {
        NO_INTERNET,
        LOAD_FAILED
    }

    private final boolean feedEmpty;
    private final ErrorType errorType;

    public EmptyFeedEvent(boolean feedEmpty, ErrorType errorType) {
        this.feedEmpty = feedEmpty;
        this.errorType = errorType;
    }

    public boolean isFeedEmpty() {
        return feedEmpty;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
