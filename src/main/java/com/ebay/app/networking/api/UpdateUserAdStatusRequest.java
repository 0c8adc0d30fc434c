/*
 * Switches an ad between active and paused with a PUT to a path naming the user, the new state and
 * the ad id. Replies 204 and 304 both save the user credentials from the response, and 401 records
 * a session timeout. processReply only closes the result stream and returns null.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;

import java.io.IOException;
import java.io.InputStream;

import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.h.b.a_2;

public class UpdateUserAdStatusRequest extends ClassifiedsApi
{
    private Ad ad;
    private boolean active;

    public UpdateUserAdStatusRequest(Ad ad, boolean active)
    {
        super();
        init("PUT", ApiConfig.getInstance().baseUrl);
        this.ad = ad;
        this.active = active;
		// Example: with useUsernameInPath set and active false, the path becomes
		// users/<username>/ads/paused/<ad id>; otherwise the user id is used.
		String userString = ApiConfig.getInstance().useUsernameInPath ? UserSession.getInstance().getUsername() : UserSession.getInstance().getUserId();
		String activeString = active ? "active" : "paused";
        url += "users/" + userString + "/ads/" + activeString + "/" + ad.getId();
    }

    public void addHttpHeaders(l httpHead)
    {
        super.addHttpHeaders(httpHead);
        httpHead.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    public Ad getAd()
    {
        return ad;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean onHTTP204(a_2 httpRequest, s httpResponse, InputStream inputStream)
    {
        // The result of saving the credentials is what this handler returns.
        return saveUserCredentials(httpResponse);
    }

    public boolean onHTTP304(a_2 httpRequest, s httpResponse, InputStream inputStream)
    {
        return saveUserCredentials(httpResponse);
    }
	
 	@Override
 	public boolean onHTTP401(a_2 httpRequest, s httpResponse,
 			InputStream inputStream) {
 		setSessionTimeoutError();
 		return false;
 	}

    public Void processReply() throws IOException {
        getResultStream().close();
        return null;
	}
}
