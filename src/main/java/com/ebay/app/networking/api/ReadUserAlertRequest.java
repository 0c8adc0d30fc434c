/*
 * Fetches a single saved alert by numeric id with an authenticated GET and parses it into an
 * Alert. The URL is either alerts/{id} or users/{user}/alerts/{id}, depending on
 * AppSettings.useAlertsRootPath. The user segment comes from the session, as in the other user
 * requests.
 */
package com.ebay.app.networking.api;

import com.ebay.app.config.AppSettings;
import com.ebay.app.model.alerts.Alert;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.h.b.a_2;
import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class ReadUserAlertRequest extends ClassifiedsApi {

    public ReadUserAlertRequest(int alertId) {
        super();

        String method = "GET";
        init(method, ApiConfig.getInstance().baseUrl);

        String userId = (ApiConfig.getInstance().preferUserId ? UserSession.getInstance().getUserId() : UserSession.getInstance().getUserName());

        // Example: with the root path on and id 42, the URL ends in alerts/42; with it off and
        // user id u1, it ends in users/u1/alerts/42.
        if (AppSettings.getInstance().useAlertsRootPath) {
            url += "alerts/";
            url += alertId;
        } else {
            url += "users/";
            url += userId;
            url += "/alerts/";
            url += alertId;
        }
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l apacheRequest) {
        super.addHttpHeaders(apacheRequest);
        apacheRequest.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    @Override
    public boolean onHTTP401(a_2 httprequest, s httpresponse, InputStream entity) {
        // A 401 is recorded as a session timeout error, and false is returned to the base class.
        setSessionTimeoutError();
        return false;
    }

    @Override
    public Alert processReply() throws IOException, ParserConfigurationException, SAXException {
        Alert alert = ResponseParser.parseAlert(getResultStream());
        getResultStream().close();
        return alert;
    }
}
