/*
 * Maps one user-message XML element onto public fields using Simple XML annotations. Parsing is
 * non-strict, so unknown elements are skipped. Every child element is optional, so a missing one
 * leaves its field null or false; message instead defaults to an empty string. Only the id
 * attribute is required. Each field repeats the namespace annotation so that its child is matched
 * in the user namespace.
 */
package com.ebay.app.messageBox.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.market.example/schema/user/v1", prefix = "user")
@Root(name = "user-message", strict = false)
public class RawMessage {

    @Element(name = "direction", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public String direction;

    @Element(name = "is-robot", data = false, required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public boolean isRobot;

    @Attribute
    public String id;

    @Element(name = "msg-content", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public String message = "";

    @Element(name = "post-time-stamp", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public String postTimeStamp;

    /**
     * Inline list: each link entry sits directly under user-message with no wrapping element, and
     * is parsed into a RawMessageNavigationLink.
     */
    @ElementList(entry = "link", required = false, inline = true, empty = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public List<RawMessageNavigationLink> links;

    @Element(name = "sender-id", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public String senderId;
}
