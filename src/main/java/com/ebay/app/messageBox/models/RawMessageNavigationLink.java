/*
 * Describes one link inside a user message: its start and end markers, the url element (read into
 * the field named parameters), and a nested type element whose value child is held by
 * MessageBotLinkType. All children are optional and unknown elements are ignored, so a missing
 * element leaves its field null.
 */
package com.ebay.app.messageBox.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.market.example/schema/user/v1", prefix = "user")
@Root(name = "link", strict = false)
public class RawMessageNavigationLink {

    @Element(name = "end", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public String end;

    @Element(name = "url", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public String parameters;

    @Element(name = "start", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public String start;

    @Element(name = "type", required = false)
    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public MessageBotLinkType type;

    @Namespace(reference = "http://www.market.example/schema/user/v1")
    public static class MessageBotLinkType {

        @Element(name = "value", required = false)
        @Namespace(reference = "http://www.market.example/schema/user/v1")
        public String value;
    }
}
