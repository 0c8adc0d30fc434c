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

    public PostTransmissionEvent(State state, Ad ad, String failedPostKey) {
        this.state = state;
        this.ad = ad;
        this.failedPostKey = failedPostKey;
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
        return ad != null && !ad.hasId();
    }
}
