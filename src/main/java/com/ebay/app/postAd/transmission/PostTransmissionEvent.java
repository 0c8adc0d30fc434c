package com.ebay.app.postAd.transmission;

import com.ebay.app.common.models.ad.Ad;

/**
 * Where a post stands: its pictures and ad are being sent, it went through (with the ad as the
 * server holds it), or it failed and waits as a failed post under {@link #getFailedPostKey()}.
 */
public class PostTransmissionEvent {

    public enum State {
        POSTING, SUCCESS, FAILURE
    }

    private final State state;
    private final Ad ad;
    private final String failedPostKey;
    private final boolean newAd;

    /** Whether the post is a new ad follows from the ad sent: one without an id is new. */
    public PostTransmissionEvent(State state, Ad ad, String failedPostKey) {
        this(state, ad, failedPostKey, ad != null && !ad.hasId());
    }

    /** For an ad as the server holds it after the post, which has an id either way. */
    public PostTransmissionEvent(State state, Ad ad, String failedPostKey, boolean newAd) {
        this.state = state;
        this.ad = ad;
        this.failedPostKey = failedPostKey;
        this.newAd = newAd;
    }

    public State getState() {
        return state;
    }

    public Ad getAd() {
        return ad;
    }

    public String getFailedPostKey() {
        return failedPostKey;
    }

    public boolean isNewAd() {
        return newAd;
    }
}
