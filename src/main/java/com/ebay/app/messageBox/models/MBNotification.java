package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser skip XML elements that have no matching field here.
 */
@Root(strict=false)
public class MBNotification {

    /**
     * Required by default, so parsing fails when the conversation id is missing.
     */
    @Element
    public String mConversationId;

    @Element(required=false)    // Optional so set required to false
    public String mPhotoUrl;

    @Element(required=false)    // Optional so set required to false
    public String mUsername;

    /**
     * Inline: each message is a bare repeated element with no wrapping list element.
     */
    @ElementList(type=String.class, inline=true)
    public List<String> mMessages;

    @Element(required=false)    // Optional so set required to false
    public String mAdId;

    @Element(required=false)    // Optional so set required to false
    public String mTitle;

    /**
     * Starts with an empty mutable list so the message list is not null before or without parsing.
     */
    public MBNotification() {
        mMessages = new ArrayList<>();
    }

    public MBNotification(String conversationId, String photoUrl, String userName,
                          String message, String adId, String title) {
        mConversationId = conversationId;
        mPhotoUrl = photoUrl;
        mUsername = userName;
        // Holds exactly one trimmed message in an immutable list, so later add calls throw. A null
        // message throws here.
        mMessages = Collections.singletonList(message.trim());
        mAdId = adId;
        mTitle = title;
    }

    @Override
    public boolean equals(Object other){
        if(this == other) return true;
        if(!(other instanceof MBNotification)) return false;

        MBNotification otherNotification = (MBNotification) other;
        // Only id, username, photo URL and messages are compared. Ad id and title are not.
        return  equalsWithNulls(mConversationId, otherNotification.mConversationId) &&
                equalsWithNulls(mUsername, otherNotification.mUsername) &&
                equalsWithNulls(mPhotoUrl, otherNotification.mPhotoUrl) &&
                listsEqual(mMessages,otherNotification.mMessages);
    }

    //Helper to determine if two lists are equal
    private boolean listsEqual(List<String> left, List<String> right) {
        boolean result = true;
        // XOR is true when exactly one list is null, which makes the lists unequal.
        if( (left == null) ^ (right == null) ){
            result = false;
        }else if( left == null ){ //Both lists are null here, given the test above
            result = true;
        }else if( left.size() != right.size() ){
            result = false;
        }else{
            for( int i = 0; i < left.size(); i++ ){
                // A null entry in the left list throws NullPointerException. A null in the right
                // list just compares unequal.
                if( !left.get(i).equals(right.get(i)) ){
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    //Helper to determine equality accounting for cases where the values passed in may be null
    private boolean equalsWithNulls(Object value, Object otherValue){
        return (value == null) ? (otherValue == null) : value.equals(otherValue);
    }

    @Override
    public int hashCode(){
        int result = 17;
        result = 31 * result + Objects.hashCode(mConversationId);
        result = 31 * result + Objects.hashCode(mUsername);
        result = 31 * result + Objects.hashCode(mPhotoUrl);
        result = 31 * result + Objects.hashCode(mMessages);
        return result;
    }

}
