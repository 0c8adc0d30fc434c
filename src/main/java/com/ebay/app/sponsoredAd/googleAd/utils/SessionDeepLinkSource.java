/*
 * Process-wide holder for the source of the session's deep link. getInstance lazily creates one
 * with UNKNOWN, and setInstance replaces it, so only an injected instance can report AD_WORDS.
 */
package com.ebay.app.sponsoredAd.googleAd.utils;

public class SessionDeepLinkSource {
    private static SessionDeepLinkSource instance;
    private Source source;

    public static void setInstance(SessionDeepLinkSource note) {
        instance = note;
    }

    public static SessionDeepLinkSource getInstance() {
        if (instance == null) {
            instance = new SessionDeepLinkSource();
        }
        return instance;
    }

    private SessionDeepLinkSource() {
        this(Source.UNKNOWN);
    }

    public SessionDeepLinkSource(Source source) {
        this.source = source;
    }

    public boolean isAdWordsSource() {
        return source == Source.AD_WORDS;
    }

    public enum Source {
        AD_WORDS,
        UNKNOWN
    }
}
