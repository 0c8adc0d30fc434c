/*
 * Maps one user-conversation XML element to public fields through Simple XML annotations. The uid,
 * locale and version are read as attributes, and the ad, owner, replier, unread count, flags and
 * messages as namespaced child elements. strict=false lets the parser skip elements and attributes
 * that are not mapped here. The ad id, owner id and unread count have no required=false, so
 * parsing requires them.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict=false,name="user-conversation")
@Namespace(reference="http://classifieds.example/schema/user/v1", prefix="user")
public class RawConversation {

    @Attribute(name="uid", required=false)
    public String id;

    @Element(name="ad-id")
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adId;

    @Element(name="ad-owner-name", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adOwnerName;

    @Element(name="ad-owner-email", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adOwnerEmail;

    @Attribute(required=false)
    public String locale;

    @Element(name = "ad-owner-id")
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adOwnerId;

    @Element(name="ad-replier-id", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adReplierId;

    @Element(name="ad-replier-name", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adReplierName;

    @Element(name="ad-replier-email", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adReplierEmail;

    @Element(name="ad-subject", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adSubject;

    @Element(name="ad-first-img-url", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String adImgUrl;

    /**
     * Kept as the raw string from the XML, so callers must parse it themselves.
     */
    @Element(name="num-unread-msg")
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public String unreadCount;

    /**
     * These are primitive booleans, so a missing flag leaves the value false.
     */
    @Element(name="flagged-seller", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public boolean sellerFlagged;

    @Element(name="flagged-buyer", required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public boolean buyerFlagged;

    /**
     * inline=true means the user-message entries sit directly under the conversation element, with
     * no wrapping list element.
     */
    @ElementList(entry="user-message", inline=true)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public List<RawMessage> mRawMessages;

    @Attribute(required=false)
    public String version;

    /**
     * The no-argument constructor starts with an empty message list.
     */
    public RawConversation(){
        mRawMessages = new ArrayList<>();
    }

    /**
     * The annotated parameter lets Simple XML pass the parsed message list in through this
     * constructor, and the list is stored as given.
     */
    public RawConversation(@ElementList(entry="user-message", inline=true) List<RawMessage> messages) {
        mRawMessages = messages;
    }
}
