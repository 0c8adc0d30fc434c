/*
 * Requests statistics for a batch of the current user's ads from users/{userId}/stats, passing the
 * ad ids as a comma-separated adIds parameter and sending the user credential header. The original
 * AdList is kept and handed to the parser along with the reply to build the returned list. A 401
 * flags a session timeout.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;
import com.ebay.app.model.AdList;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class GetAdsStatsRequest extends ClassifiedsApi {
    private AdList adList;

    public GetAdsStatsRequest(AdList adList) {
        this.adList = adList;
        StringBuilder adIds = new StringBuilder();
        // Joins ids with commas and no trailing comma: ids 5, 7, 9 give "5,7,9". An empty list
        // leaves "adIds=" with no value.
        for (int i = 0; i < adList.getAdList().size(); i++) {
            Ad ad = (Ad) adList.getAdList().get(i);
            adIds.append(ad.getId());
            if (i + 1 != adList.getAdList().size()) {
                adIds.append(",");
            }
        }
        init("GET", ApiConfig.getInstance().baseUrl);
        this.url += "users/" + UserSession.getInstance().getUserId() + "/stats?adIds=" + adIds.toString();
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l request) {
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    public AdList getAds() {
        return this.adList;
    }

    @Override
    public boolean onHTTP401(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        setSessionTimeoutError();
        return false;
    }

    @Override
    public AdList processReply() throws IOException, ParserConfigurationException, SAXException {
        AdList newList = ResponseParser.parseAdList(getResultStream(), this.adList);
        getResultStream().close();
        return newList;
    }
}
