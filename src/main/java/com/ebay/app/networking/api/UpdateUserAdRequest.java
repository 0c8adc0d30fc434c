/*
 * Edits an existing ad by reusing the ad-posting request: after the parent constructor runs, it is
 * re-initialised as a PUT to the user's ad path. It also sends the user credentials header and the
 * generated XML body, and treats 401 as a session timeout.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.PostAdData;

import java.io.InputStream;

import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.g.h;
import org.ixmevo.apache.a.h.b.a_2;

public class UpdateUserAdRequest extends PostAdRequest {
	// constructors
	public UpdateUserAdRequest(PostAdData data, String adId) {
		super(data);
		
        // Called after super(data), so this method and base URL are the ones in effect when the
        // request is sent.
        init("PUT", ApiConfig.getInstance().baseUrl);
        url += "users/" + UserSession.getInstance().getUserId() + "/ads/" + adId;
		this.adId = adId;
	}

	public void addHttpHeaders(l request) {
		super.addHttpHeaders(request);
		request.b("X-ECG-Authorization-User", getUserLoginCredentials());
	}
	
    public k_2 getMessageContent()
    {
        return new h(generateXMLContent(), "UTF-8");
    }
	
 	@Override
 	public boolean onHTTP401(a_2 request, s response,
 			InputStream stream) {
 		setSessionTimeoutError();
 		return false;
 	}

}
