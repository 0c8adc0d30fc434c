/*
 * Posts a reply to an ad as a conversation message to replies/reply-to-ad-conversation and returns
 * the conversation URI parsed from the response. getMessageContent builds the body from one of two
 * sources. One is a template of ReplyMetadata keyed by tag name; the other is the separate ad id,
 * name, email and message fields. Both forms end with a reply-direction element whose value
 * depends on isBuyer. A 201 response is handed to saveUserCredentials.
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

public class ReplyToAdConversationRequest extends ClassifiedsApi {

    /**
     * The four-argument constructor sets this to true. The template constructor never sets it, so
     * it stays false there and template replies are sent as TO_BUYER.
     */
    private boolean isBuyer;
    private String adId;
    private String name;
    private String emailAddress;
    private String messageBody;
    private Hashtable template;


    public ReplyToAdConversationRequest(String adId, String emailAddress, String name, String message) {
        this(adId, emailAddress, name, message, true);
    }

    public ReplyToAdConversationRequest(String adId, String emailAddress, String name, String message, boolean isBuyer) {
        init("POST", ApiConfig.getInstance().baseUrl);
        url += "replies/reply-to-ad-conversation";

        this.adId = adId;
        this.emailAddress = emailAddress;
        this.name = name;
        this.messageBody = message;
        this.isBuyer = isBuyer;
    }

    public ReplyToAdConversationRequest(String adId, Hashtable template) {
        init("POST", ApiConfig.getInstance().baseUrl);
        url += "replies/reply-to-ad-conversation";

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
        // The builder starts with what commonXMLAttributes produces for this ad, and the matching
        // closing reply-to-ad-conversation tag is appended at the end of this method.
        StringBuilder reqString = commonXMLAttributes("reply:reply-to-ad-conversation", this.adId);

        if (template != null) {
            // Each template key becomes a tag named reply:<key> holding its stringValue, so a key
            // reply-message gives reply:reply-message. Entries come out in the Hashtable's
            // iteration order, which Java leaves unspecified.
            Iterator iter = template.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                ReplyMetadata metaData = (ReplyMetadata) template.get(key);
                appendTag(reqString, "reply:" + key, metaData.stringValue, true);
            }
        } else {
            appendTag(reqString, "reply:ad-id", this.adId, false);
            // Without a name no username tag is written; email and message are written either way.
            if (name != null) {
                appendTag(reqString, "reply:reply-username", this.name, true);
            }
            appendTag(reqString, "reply:reply-email", this.emailAddress, true);
            appendTag(reqString, "reply:reply-message", this.messageBody, true);
        }

        reqString.append("<").append("reply:reply-direction").append(">");
        reqString.append("<").append("types:value").append(">");
        // isBuyer true sends the reply TO_OWNER; false sends it TO_BUYER.
        if (isBuyer) {
            reqString.append("TO_OWNER");
        } else {
            reqString.append("TO_BUYER");
        }

        reqString.append("</").append("types:value").append(">");
        reqString.append("</").append("reply:reply-direction").append(">");
        reqString.append("</").append("reply:reply-to-ad-conversation").append(">");

        h stringEntity = new h(reqString.toString(), "UTF-8");
        return stringEntity;
    }

	public boolean onHTTP201(a_2 httprequest, s httpresponse, InputStream entity) {
        // The response is passed to saveUserCredentials, and its result becomes the return value.
        return saveUserCredentials(httpresponse);
	}

	@Override
	public String processReply() throws IOException, ParserConfigurationException, SAXException {
        String conversationURI = ResponseParser.parseReplyResponse(getResultStream());
        getResultStream().close();
        return conversationURI;
	}

}
