/*
 * Fetches one ad by id with a GET and parses the reply into an Ad. Both constructors feed the same
 * private init. One starts from an existing Ad, clears its error message and has processReply fill
 * that object in place. The other starts from a bare id, and processReply creates a fresh Ad for
 * it. The request either names an explicit field list or asks for the expanded form, depending on
 * ApiConfig.useFieldSelection.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.Ad;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ReadAdRequest extends ClassifiedsApi {

    private Ad ad = null;
    private String adId;

    public ReadAdRequest(Ad ad) {
        // init runs before this.ad is assigned, so it takes the id from the argument; the argument
        // has to be non-null or ad.getId() throws.
        init(ad.getId());
        this.ad = ad;
        this.ad.setErrorMessage(null);
    }

    public ReadAdRequest(String adId) {
        this.adId = adId;
        init(adId);
    }

    /**
     * This one-argument overload builds the ad path. It calls the inherited two-argument init
     * through super to set the method and base URL first.
     */
    private void init(String adId) {
        super.init("GET", ApiConfig.getInstance().baseUrl);
        url += "ads/" + adId;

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
            addField("user-id");

            addField("rank");
            addField("view-ad-count");
            addField("features-active");
            addField("ad-external-reference-id");
            addField("replyTemplate");
        } else {
            // Without field selection, _expanded=true takes the place of the field list, so this
            // class never sends both.
            httpURLParameters.put("_expanded", "true");
        }
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l apacheRequest) {
        super.addHttpHeaders(apacheRequest);
        apacheRequest.b("descr_no_format", "true");
    }

    public Ad getAd() {
        return ad;
    }

    public String getAdId(){
        // Returns the id the URL was built from, whichever constructor was used.
        return (ad!=null) ? ad.getId() : adId;
    }

    @Override
    public Ad processReply() throws IOException, ParserConfigurationException, SAXException {
        Ad stream;
        // Parsing into the caller's own Ad means the object the caller already holds is updated
        // and returned.
        if (this.ad != null) {
            ResponseParser.parseAd(getResultStream(), this.ad);
            getResultStream().close();
            stream = this.ad;
        } else {
            Ad ad = new Ad();
            ResponseParser.parseAd(getResultStream(), ad);
            getResultStream().close();
            stream = ad;
        }
        return stream;
    }
}
