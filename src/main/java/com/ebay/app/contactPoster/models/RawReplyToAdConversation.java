/*
 * Simple XML model of an in-app message reply, filled by
 * ContactPosterReplyBuilder.buildReplyToAdConversation. Every element is optional, so unset fields
 * can be left null. direction is the only field created eagerly, and its inner value element
 * belongs to the types namespace while everything else uses the reply namespace. quickReplies is
 * not set by the builder and maps a canned-replies list of canned-reply entries.
 */
package com.ebay.app.contactPoster.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Data model specific methods for containing required In App Message (IAM) details
 */
@Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
@NamespaceList({ @Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply"), @Namespace(reference = "http://www.marketplace.example/schema/types/v1", prefix = "types") })
@Root(name = "reply-to-ad-conversation")
public class RawReplyToAdConversation {

    @Element(name = "ad-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String adId;

    @Element(name = "reply-email", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String email;

    @Element(name = "reply-phone", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String phone;

    @Element(name = "reply-username", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String username;

    @Element(name = "reply-message", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String message;

    @Element(name = "attachment-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String attachmentId;

    @Element(name = "conversation-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String conversationId;

    // Initialised here because the builder assigns direction.value directly; replacing this with
    // null would make that assignment throw.
    @Element(name = "reply-direction", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public Direction direction = new Direction();

    @ElementList(name = "canned-replies", entry = "canned-reply", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public List<RawQuickReply> quickReplies;

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
    public static class RawQuickReply {
        /**
         * Both int attributes stay at 0 when absent from the XML.
         */
        @Attribute(name = "id", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        public int id;

        @Attribute(name = "order", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        public int order;

        /**
         * The text content of each canned-reply element.
         */
        @Text(required = false)
        public String value;
    }

    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
    public static class Direction {
        /**
         * No name is given, so the element takes the field name, value.
         */
        @Element(required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/types/v1")
        public String value;
    }
}
