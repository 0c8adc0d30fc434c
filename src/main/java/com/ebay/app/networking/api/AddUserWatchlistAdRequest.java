/*
 * Builds an authenticated request that adds ads to the logged-in user's watchlist. One id goes as
 * a PUT to users/{userId}/watchlist/{adId}; a list goes as a POST to users/{userId}/watchlist with
 * the ids in an ids parameter. The user id is read from UserSession when the request is built. The
 * reply body is closed unread, 204 and 304 save the credentials in the response, and 401 records a
 * session timeout.
 */
package com.ebay.app.networking.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.ixmevo.apache.a.s;

public class AddUserWatchlistAdRequest extends ClassifiedsApi {
    private String adId;
    private ArrayList adIds;

    public AddUserWatchlistAdRequest(final int n) {
        this(Integer.toString(n));
    }

    public AddUserWatchlistAdRequest(final String adId) {
        this.adId = adId;
        this.init("PUT", ApiConfig.getInstance().baseUrl);
        this.url = this.url + "users/" + UserSession.getInstance().getUserId() + "/watchlist/" + adId;
        if (ApiConfig.getInstance().useIdField) {
            this.addField("id");
        }
    }

    public AddUserWatchlistAdRequest(final ArrayList adIds) {
        this.adIds = adIds;
        final StringBuilder sb = new StringBuilder();
        // Joins ids with commas and no trailing comma, so ["12", "34"] becomes "12,34" and an
        // empty list gives an empty string.
        for (int n = 0; n < adIds.size(); n++) {
            sb.append((String)adIds.get(n));
            if (n + 1 != adIds.size()) {
                sb.append(",");
            }
        }
        this.init("POST", ApiConfig.getInstance().baseUrl);
        this.url = this.url + "users/" + UserSession.getInstance().getUserId() + "/watchlist";
        this.httpURLParameters.put("ids", sb.toString());
        // When the id field is not used, the _expanded=true parameter is sent instead.
        if (ApiConfig.getInstance().useIdField) {
            this.addField("id");
        } else {
            this.httpURLParameters.put("_expanded", "true");
        }
    }

    @Override
    public void addHttpHeaders(final org.ixmevo.apache.a.b.c.l request) {
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", this.getUserLoginCredentials());
    }

    public String getAdId() {
        return this.adId;
    }

    public ArrayList getAdIds() {
        return this.adIds;
    }

    public boolean onHTTP204(final org.ixmevo.apache.a.h.b.a_2 connection, final s response, final InputStream inputStream) {
        return this.saveUserCredentials(response);
    }

    public boolean onHTTP304(final org.ixmevo.apache.a.h.b.a_2 connection, final s response, final InputStream inputStream) {
        return this.saveUserCredentials(response);
    }

    @Override
    public boolean onHTTP401(final org.ixmevo.apache.a.h.b.a_2 connection, final s response, final InputStream inputStream) {
        // Records a session timeout error and returns false.
        this.setSessionTimeoutError();
        return false;
    }

    @Override
    public Void processReply() throws IOException {
        // No reply data is used, so the stream is closed and null is returned.
        this.getResultStream().close();
        return null;
    }
}
