/*
 * Sends rootNode's XML text as the message content with a UTF-8 charset, and adds a text/xml
 * Content-Type after the inherited headers. rootNode must be set before getMessageContent runs.
 */
package com.ebay.app.networking.utils;

import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.g.h;
import org.ixmevo.apache.a.k_2;

public class XMLRequest extends NetRequest {

    public XmlNode rootNode;

    public XMLRequest() {
    }

    public XMLRequest(XmlNode rootNode) {
        this.rootNode = rootNode;
    }

    @Override
    public void addHttpHeaders(l request) {
        super.addHttpHeaders(request);
        request.b("Content-Type", "text/xml; charset=UTF-8");
    }

    @Override
    public k_2 getMessageContent() {
        return new h(rootNode.toXml(), "UTF-8");
    }

}
