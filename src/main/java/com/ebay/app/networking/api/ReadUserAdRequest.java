/*
 * Reads one of the logged-in user's own ads with a GET on users/{user}/ads/{adId}. The reply is
 * parsed back into the Ad passed to the constructor. The user segment is the session's user id or
 * user name, chosen by ApiConfig.preferUserId. The headers carry the user's login credentials, and
 * a 401 reply is recorded as a session timeout.
 */
package com.ebay.app.networking.api;

import com.ebay.app.config.AppSettings;
import com.ebay.app.model.Ad;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.h.b.a_2;
import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

/**
 * Request to read a specific ad.
 * <p/>
 * Reads the ad through the user's own ads and requires the user to be logged in.
 */
public class ReadUserAdRequest extends ClassifiedsApi {

    private Ad ad;

    public ReadUserAdRequest(Ad ad) {
        super();

        String method = "GET";
        init(method, ApiConfig.getInstance().baseUrl);

        // preferUserId decides which session value forms the path segment; the same choice is made
        // in the other user-scoped requests.
        String userId = ApiConfig.getInstance().preferUserId ? UserSession.getInstance().getUserId() : UserSession.getInstance().getUserName();

        url += "users/" + userId + "/ads/" + ad.getId();
        // _expanded=true is sent even when a field list is added below, unlike ReadAdRequest,
        // where the two are alternatives.
        httpURLParameters.put("_expanded", "true");

        if (ApiConfig.getInstance().useFieldSelection) {
            addField("title");
            addField("price");
            addField("description");
            addField("category");
            addField("locations");
            addField("ad-address");
            addField("attributes");
            addField("creation-date-time");
            addField("start-date-time");
            addField("pictures");
            addField("ad-status");
            addField("ad-type");
            addField("phone");
            addField("link");

            // When AppSettings hides ad statistics, rank and view-ad-count are left out of the
            // field list, so the reply is not asked for them.
            if (!AppSettings.getInstance().hideAdStatistics) {
                addField("rank");
                addField("view-ad-count");
            }

            addField("features-active");
        }

        this.ad = ad;
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l apacheRequest) {
        super.addHttpHeaders(apacheRequest);

        apacheRequest.b("X-ECG-Authorization-User", getUserLoginCredentials());

        // Ask for the description without formatting
        apacheRequest.b("descr_no_format", "true");
    }

    @Override
    public boolean onHTTP401(a_2 httprequest, s httpresponse, InputStream entity) {
        setSessionTimeoutError();
        return false;
    }

    @Override
    public Ad processReply() throws IOException, ParserConfigurationException, SAXException {
        // The reply is parsed into the same Ad the caller supplied, so the caller's reference
        // shows the update.
        ResponseParser.parseAd(getResultStream(), ad);

        getResultStream().close();
        return ad;
    }
}
