/*
 * Sends a DELETE for one of the current user's ads to users/{userId}/ads/{adId} under the base
 * URL, with the user credential header added after the base headers. The user id is read from
 * UserSession once, in the constructor. 204 and 304 replies both store response credentials, and
 * 401 flags a session timeout. processReply only closes the result stream and returns null.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;

import java.io.IOException;
import java.io.InputStream;

import org.ixmevo.apache.a.s;

public class DeleteUserAdRequest extends ClassifiedsApi {
    private Ad ad;
    private String adId;

    public DeleteUserAdRequest(String adId) {
        this.adId = adId;
        init("DELETE", ApiConfig.getInstance().baseUrl);
        this.url += "users/" + UserSession.getInstance().getUserId() + "/ads/" + adId;
    }

    /**
     * Keeps the Ad so callers can get it back through getAd; the id-only constructor leaves it
     * null.
     */
    public DeleteUserAdRequest(Ad ad) {
        this(ad.getId());
        this.ad = ad;
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l request) {
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    public Ad getAd() {
        return this.ad;
    }

    public String getAdId() {
        return this.adId;
    }

    public boolean onHTTP204(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        return saveUserCredentials(response);
    }

    public boolean onHTTP304(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        return saveUserCredentials(response);
    }

    @Override
    public boolean onHTTP401(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        setSessionTimeoutError();
        return false;
    }

    @Override
    public Void processReply() throws IOException {
        getResultStream().close();
        return null;
    }
}
