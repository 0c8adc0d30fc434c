/*
 * Lists the user's saved alerts one page at a time with an authenticated GET and parses the reply
 * into an AlertList. The constructors chain down to the (page, size) form. No arguments means page
 * 0, and an omitted size comes from AppSettings.alertsPageSize. The path is alerts or
 * users/{user}/alerts depending on useAlertsRootPath, and paging is sent as the page and size
 * query parameters.
 */
package com.ebay.app.networking.api;

import com.ebay.app.config.AppSettings;
import com.ebay.app.model.alerts.AlertList;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.h.b.a_2;
import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class ReadUserAlertsRequest extends ClassifiedsApi {

    public ReadUserAlertsRequest() {
        this(0);
    }

    public ReadUserAlertsRequest(int page) {
        this(page, AppSettings.getInstance().alertsPageSize);
    }

    public ReadUserAlertsRequest(int page, int size) {
        super();

        String method = "GET";
        init(method, ApiConfig.getInstance().baseUrl);

        String userId = (ApiConfig.getInstance().preferUserId ? UserSession.getInstance().getUserId() : UserSession.getInstance().getUserName());

        if (AppSettings.getInstance().useAlertsRootPath) {
            url += "alerts";
        } else {
            url += "users/" + userId + "/alerts";
        }

        // Values are sent as given; for example, new ReadUserAlertsRequest(2, 20) adds page=2 and
        // size=20.
        httpURLParameters.put("page", Integer.toString(page));
        httpURLParameters.put("size", Integer.toString(size));
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l apacheRequest) {
        super.addHttpHeaders(apacheRequest);

        apacheRequest.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    @Override
    public boolean onHTTP401(a_2 httprequest, s httpresponse, InputStream entity) {
        setSessionTimeoutError();
        return false;
    }

    @Override
    public AlertList processReply() throws IOException, ParserConfigurationException, SAXException {
        AlertList alerts;
        // The finally block closes the result stream even when parsing throws, so a failed parse
        // still releases it before the exception propagates.
        try {
            alerts = ResponseParser.parseAlertList(getResultStream());
        } finally {
            getResultStream().close();
        }
        return alerts;
    }
}
