/*
 * Posts a reply to an ad to replies/reply-to-ad and returns the string parsed from the response.
 * The body comes either from a template of ReplyMetadata keyed by tag name or from the ad id,
 * optional name, email and message fields. The field form can also ask for a copy to the sender.
 * That copy request is signalled twice: copyMe=true on the URL and a reply-form element in the
 * body.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.ReplyMetadata;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.g.h;
import org.ixmevo.apache.a.h.b.a_2;
import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class ReplyToAdRequest extends ClassifiedsApi {
    private String adId;
    private String name;
    private String emailAddress;
    private String messageBody;
    private boolean sendCopy;
    private Hashtable template;

    public ReplyToAdRequest(String adId, String emailAddress, String message) {
        // This short form sends no name and no copy request.
        this(adId, emailAddress, null, message, false);
    }

    public ReplyToAdRequest(String adId, String emailAddress, String name, String message, boolean sendMe) {
        init("POST", ApiConfig.getInstance().baseUrl);
        url += "replies/reply-to-ad";

        this.adId = adId;
        this.emailAddress = emailAddress;
        this.name = name;
        this.messageBody = message;
        this.sendCopy = sendMe;

        // copyMe is appended straight to the URL text rather than put into httpURLParameters.
        if (sendMe) {
            url += "?copyMe=true";
        }
    }

    /**
     * sendCopy stays false here and the template body ignores it, so a template reply never asks
     * for a copy.
     */
    public ReplyToAdRequest(String adId, Hashtable template) {
        init("POST", ApiConfig.getInstance().baseUrl);
        url += "replies/reply-to-ad";

        this.adId = adId;
        this.template = template;
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l apacheRequest) {
        super.addHttpHeaders(apacheRequest);
        apacheRequest.b("Content-Type", "application/xml");
    }

    @Override
    public k_2 getMessageContent() {
        StringBuilder reqString = commonXMLAttributes("reply:reply-to-ad", adId);

        // Template entries replace all the individual fields; each key becomes a reply:<key> tag
        // in the Hashtable's unspecified iteration order.
        if (this.template != null) {
            Iterator iter = this.template.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                ReplyMetadata metaData = (ReplyMetadata) this.template.get(key);
                appendTag(reqString, "reply:" + key, metaData.stringValue, true);
            }
        } else {
            appendTag(reqString, "reply:ad-id", this.adId, false);
            if (name != null) {
                appendTag(reqString, "reply:username", this.name, true);
            }
            appendTag(reqString, "reply:reply-from-email", this.emailAddress, true);
            appendTag(reqString, "reply:reply-message", this.messageBody, true);

            // The copy request nests reply:copy-me with the value true inside a reply:reply-form
            // element.
            if (sendCopy) {
                reqString.append("<").append("reply:reply-form").append(">");
                appendTag(reqString, "reply:copy-me", "true", false);
                reqString.append("</").append("reply:reply-form").append(">");
            }
        }

        // Closes the element opened by commonXMLAttributes; unlike the conversation request, no
        // reply-direction is written.
        reqString.append("</").append("reply:reply-to-ad").append(">");

        h stringEntity = new h(reqString.toString(), "UTF-8");
        return stringEntity;
    }

    public boolean onHTTP201(a_2 httprequest, s httpresponse, InputStream entity) {
        return saveUserCredentials(httpresponse);
    }

    @Override
    public String processReply() throws IOException, ParserConfigurationException, SAXException {
        String redirectURL = ResponseParser.parseReplyResponse(getResultStream());
        getResultStream().close();
        return redirectURL;
    }
}
