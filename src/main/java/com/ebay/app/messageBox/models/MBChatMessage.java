/*
 * Base chat message model behind MBMessageInterface, holding id, conversation id, text, sender,
 * sent date, status, ownership and robot flags, and a list of navigation links. The robot flag
 * picks the reported message type. Equality and hash code depend only on the id, and a null id
 * counts as an empty string. Two setters turn raw link records from two sources into
 * MBMessageNavigationLink objects, and each replaces the whole link list.
 */
package com.ebay.app.messageBox.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MBChatMessage implements MBMessageInterface {

    protected String mId;
    protected String mConversationId;
    protected String mMessage;
    protected String mSenderId;
    /**
     * Defaults to the creation time, and setSentDate ignores null, so the date stays set unless a
     * subclass writes the field directly.
     */
    protected Date mSentDate = new Date();
    protected MBMessageStatus mStatus;
    protected boolean mMyMessage;
    protected boolean mIsRobot;
    private List<MBMessageNavigationLink> mMbMessageNavigationLinks = new ArrayList<>();

    public MBChatMessage() {
    }

    @Override
    public MBMessageType getMessageType() {
        // Subclasses such as MBChatImage override this, so the robot check applies only to plain
        // messages.
        if (isRobot()) {
            return MBMessageType.ROBOT_MESSAGE;
        } else {
            return MBMessageType.CHAT_MESSAGE;
        }
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public void setSenderId(String senderId) {
        mSenderId = senderId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public Date getSortByDate() {
        return mSentDate;
    }

    public void setSentDate(Date sentDate) {
        if (sentDate != null) {
            mSentDate = sentDate;
        }
    }

    public String getId() {
        // A null id reads as "", so two messages without ids are equal under equals.
        return mId == null ? "" : mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setStatus(MBMessageStatus status) {
        mStatus = status;
    }

    public boolean isMyMessage() {
        return mMyMessage;
    }

    public void setMyMessage(boolean myMessage) {
        this.mMyMessage = myMessage;
    }

    public boolean isRobot() {
        return mIsRobot;
    }

    public void setIsRobot(boolean isRobot) {
        this.mIsRobot = isRobot;
    }

    public List<MBMessageNavigationLink> getMbMessageNavigationLinks() {
        return mMbMessageNavigationLinks;
    }

    public void setMbMessageNavigationLinks(List<MBMessageNavigationLink> mbMessageNavigationLinks) {
        mMbMessageNavigationLinks = mbMessageNavigationLinks;
    }

    /**
     * The list is replaced first, so old links are dropped even when the input is null or empty.
     * Start and end go through Integer.valueOf, and a missing type becomes "".
     */
    public void setMbMessageClickableSpansFromRawMessageLink(List<RawMessageNavigationLink> rawMessageNavigationLinks) {
        mMbMessageNavigationLinks = new ArrayList<MBMessageNavigationLink>();
        if (rawMessageNavigationLinks != null && rawMessageNavigationLinks.size() > 0) {
            for (RawMessageNavigationLink rawMessageNavigationLink : rawMessageNavigationLinks) {
                mMbMessageNavigationLinks.add(new MBMessageNavigationLink(Integer.valueOf(rawMessageNavigationLink.start),
                        Integer.valueOf(rawMessageNavigationLink.end),
                        rawMessageNavigationLink.type != null ? rawMessageNavigationLink.type.value : "",
                        rawMessageNavigationLink.parameters));
            }
        }
    }

    /**
     * The input list must not be null because it is iterated directly. A null type becomes "", and
     * the link's URL becomes the parameters value.
     */
    public void setMbMessageClickableSpansFromRawPapiMessageLink(List<RawPapiMessageNavigationLink> rawMessageNavigationLinks) {
        mMbMessageNavigationLinks = new ArrayList<>();
        for (RawPapiMessageNavigationLink rawMessageNavigationLink : rawMessageNavigationLinks) {
            mMbMessageNavigationLinks.add(new MBMessageNavigationLink(rawMessageNavigationLink.getStart(),
                    rawMessageNavigationLink.getEnd(), rawMessageNavigationLink.getType() != null ? rawMessageNavigationLink.getType() : "", rawMessageNavigationLink.getUrl()));
        }
    }

    public MBMessageStatus getStatus() {
        return mStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MBChatMessage)) {
            return false;
        }

        MBChatMessage chatMessage = (MBChatMessage) obj;
        // Only ids are compared, so two messages with the same id but different text are equal.
        return TextUtils.equals(getId(), chatMessage.getId());
    }

    @Override
    public int hashCode() {
        // Uses getId, as equals does, so equal messages always share a hash code.
        return getId() != null ? getId().hashCode() : 0;
    }

    public enum MBMessageStatus {
        CREATED,
        SENT,
        FAILED,
        READ
    }
}
