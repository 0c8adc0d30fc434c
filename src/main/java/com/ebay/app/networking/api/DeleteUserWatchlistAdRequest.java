/*
 * Sends a DELETE that removes an ad from the current user's watchlist at
 * users/{userId}/watchlist/{adId}, adding the user credential header after the base headers. 204
 * and 304 replies store response credentials, and 401 flags a session timeout. processReply only
 * closes the result stream.
 */
package com.ebay.app.networking.api;

import java.io.IOException;
import java.io.InputStream;

import org.ixmevo.apache.a.s;

public class DeleteUserWatchlistAdRequest extends ClassifiedsApi {
    private String adId;

    public DeleteUserWatchlistAdRequest(String adId) {
        this.adId = adId;
        init("DELETE", ApiConfig.getInstance().baseUrl);
        this.url += "users/" + UserSession.getInstance().getUserId() + "/watchlist/" + adId;
        // addField("id") is called only when ApiConfig's idFieldEnabled flag is set, so the
        // request depends on that shared configuration.
        if (ApiConfig.getInstance().idFieldEnabled) {
            addField("id");
        }
    }

    /**
     * Numeric ids are converted with Integer.toString, so 42 becomes the path segment "42".
     */
    public DeleteUserWatchlistAdRequest(int adId) {
        this(Integer.toString(adId));
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l request) {
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", getUserLoginCredentials());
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
