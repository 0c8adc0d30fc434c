/*
 * Maps the root element of a conversation list to a list of RawConversation entries plus optional
 * locale and version attributes, and ignores unmapped content.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference="http://classifieds.example/schema/user/v1", prefix="user")
@Root(strict=false, name="user-converstions")
public class RawConversationList {

    /**
     * Entries sit directly under the root, and required=false lets a response with no
     * conversations parse.
     */
    @ElementList(entry = "user-conversation", inline=true, required=false)
    @Namespace(reference="http://classifieds.example/schema/user/v1")
    public List<RawConversation> mRawConversations;

    @Attribute(required=false)
    public String locale;

    @Attribute(required=false)
    public String version;

    public RawConversationList(){
        mRawConversations = new ArrayList<>();
    }

    /**
     * Stores the parsed list as given when Simple XML builds the object through this constructor.
     */
    public RawConversationList(@ElementList(entry="user-conversation", inline=true) List<RawConversation> conversations) {
        mRawConversations = conversations;
    }
}
