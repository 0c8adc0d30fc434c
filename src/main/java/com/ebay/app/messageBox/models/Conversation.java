package com.ebay.app.messageBox.models;

import com.ebay.app.messageBox.utils.ChatImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations compare by their newest message so that the most recent one comes first. Equality
 * and hash use only the conversation id.
 */
public class Conversation implements Comparable {
    protected String mCounterPartyId;
    protected String mConversationId;
    protected String mCounterPartyName;
    protected int mNumberOfUnreadMessages;
    private boolean mIsClosed;
    private boolean mIsBlocked;

    protected boolean mLocallyCreated;
    protected boolean mMessagesPopulated;
    protected boolean mReportedByCounterParty;
    protected boolean mReportedByMe;

    protected String mBuyerEmail;
    protected String mCounterPartyEmail;
    protected String mBuyerId;
    protected String mAdId = "";
    protected String mAdTitle = "";
    protected String mAdCategoryId = "";
    protected String mAdImageUrl = "";
    private String mAdLocationId;

    /**
     * Copy-on-write, so iterating callers get a snapshot while messages are added on another
     * thread. Each add copies the whole array.
     */
    protected List<MBMessageInterface> mMessages = new CopyOnWriteArrayList<>();

    public boolean isLocallyCreated() {
        return mLocallyCreated;
    }

    public String getCounterPartyId() {
        return mCounterPartyId;
    }

    public void setCounterPartyId(String counterPartyId) {
        mCounterPartyId = counterPartyId;
    }

    public String getCounterPartyEmail() {
        return mCounterPartyEmail;
    }

    public String getBuyerEmail() {
        return mBuyerEmail;
    }

    public String getConversationId() {
        // Never returns null; a conversation without an id yields "".
        return mConversationId == null ? "" : mConversationId;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public String getAdCategoryId() {
        return mAdCategoryId;
    }

    public String getCounterPartyName() {
        return mCounterPartyName;
    }

    public int getNumberOfUnreadMessages() {
        return mNumberOfUnreadMessages;
    }

    public boolean thereAreUnreadMessages() {
        return mNumberOfUnreadMessages > 0;
    }

    public boolean haveMessagesPopulated() {
        return mMessagesPopulated;
    }

    public MBMessageInterface getLastMessageOrNull() {
        if (!mMessages.isEmpty()) {
            return mMessages.get(mMessages.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Scans from the newest message back and skips nudge-type entries such as invites. Image
     * messages pass because MBChatImage extends MBChatMessage. Returns null when no chat, robot or
     * image message exists.
     */
    public MBChatMessage getLastChatMessageOrNull() {
        // iterate from the end and return the first chat message
        for (int i = mMessages.size() - 1; i > -1; i--) {
            MBMessageInterface message = mMessages.get(i);
            if (message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_MESSAGE || message.getMessageType() == MBMessageInterface.MBMessageType.ROBOT_MESSAGE) {
                return (MBChatMessage) message;
            }
            else if (message.getMessageType() == MBMessageInterface.MBMessageType.CHAT_IMAGE) {
                return (MBChatImage) message;
            }
        }
        return null;
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public String getAdId() {
        return mAdId;
    }

    public List<MBMessageInterface> getConversationMessages() {
        return mMessages;
    }

    public String getBuyerId() {
        return mBuyerId;
    }

    /**
     * Synchronized so that the contains check and the add are not interleaved. Duplicates are
     * detected by message id only. The unread count still rises when the message was already
     * present.
     */
    public synchronized void setLastMessage(MBChatMessage message, boolean alternate) {
        // Don't add the message if it's already there
        if (!mMessages.contains(message)) {
            if (ChatImageHelper.INSTANCE.isChatImage(message)) {
                // add image message
                MBChatImage chatImage = new MBChatImage(message);
                mMessages.add(chatImage);
            } else {
                // add text chat message
                mMessages.add(message);
            }
        }

        if (alternate) {
            mNumberOfUnreadMessages += 1;
        }
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof Conversation) {
            Conversation other = (Conversation) o;
            MBMessageInterface chat1 = getLastMessageOrNull();
            MBMessageInterface chat2 = other.getLastMessageOrNull();

            if (chat1 != null && chat2 != null) {
                return chat2.getSortByDate().compareTo(chat1.getSortByDate());
            }
        }
        return 0;
    }

    /**
     * Server conversations match on conversation id. A locally created one matches on ad id
     * instead and, as a side effect, adopts the message's conversation id. It stays flagged as
     * locally created because no replaced conversation is passed.
     */
    public boolean ownsMessageData(MessageData message) {
        if (!isLocallyCreated()) {
            return message.getConversationId().equals(mConversationId);
        } else {
            if (message.getAdId().equals(mAdId)) {
                // This was a locally created conversation and has been realized.
                // Update the conversation ID.
                if (!message.getConversationId().equals(mConversationId)) {
                    updateConversationId(message.getConversationId(), null);
                }
                return true;
            } else {
                // The ad ids are different, so this chat does not belong with this conversation
                return false;
            }
        }
    }

    /**
     * Only a non-null replacedConversation clears the locally created flag. The id is replaced
     * either way.
     */
    public void updateConversationId(String conversationId, Conversation replacedConversation) {
        mConversationId = conversationId;
        if (replacedConversation != null) {
            mLocallyCreated = false;
        }
    }

    public boolean isReportedByMe() {
        return mReportedByMe;
    }

    public void setReportedByMe(boolean reportedByMe) {
        mReportedByMe = reportedByMe;
    }

    public boolean isReportedByCounterParty() {
        return mReportedByCounterParty;
    }

    public void setReportedByCounterParty(boolean reportedByCounterParty) {
        mReportedByCounterParty = reportedByCounterParty;
    }

    public boolean isReported() {
        return mReportedByCounterParty || mReportedByMe;
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    public boolean isBlocked() {
        return mIsBlocked;
    }

    public void setIsClosed(boolean isClosed) {
        mIsClosed = isClosed;
    }

    public void setIsBlocked(boolean isBlocked) {
        mIsBlocked = isBlocked;
    }

    public void setBuyerId(String buyerId) {
        mBuyerId = buyerId;
    }

    public void setBuyerEmail(String buyerEmail) {
        mBuyerEmail = buyerEmail;
    }

    public void setCounterPartyEmail(String counterPartyEmail) {
        mCounterPartyEmail = counterPartyEmail;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public void setAdCategoryId(String adCategoryId) {
        mAdCategoryId = adCategoryId;
    }

    public void setAdLocationId(String adLocation) {
        mAdLocationId = adLocation;
    }

    public String getAdLocationId() {
        return mAdLocationId;
    }

    public void setCounterPartyName(String counterPartyName) {
        mCounterPartyName = counterPartyName;
    }

    public void setNumberOfUnreadMessages(int numberOfUnreadMessages) {
        mNumberOfUnreadMessages = numberOfUnreadMessages;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setHaveMessagesPopulated(boolean messagesPopulated) {
        mMessagesPopulated = messagesPopulated;
    }

    public void setAdImageUrl(String adImageUrl) {
        mAdImageUrl = adImageUrl;
    }

    /**
     * A locally created conversation has no server history, so its messages count as already
     * populated.
     */
    public void setAsLocallyCreated() {
        mLocallyCreated = true;
        mMessagesPopulated = true;
    }

    /**
     * Merges the history into the existing messages by id, then sorts oldest first. Messages not
     * present in chatHistory are kept.
     */
    public void setConversationList(List<MBChatMessage> chatHistory) {
        for (MBChatMessage chat : chatHistory) {
            addOrUpdateMessage(chat);
        }
        sort(mMessages);
    }

    private void addOrUpdateMessage(MBMessageInterface newMessage) {
        // Matches by message id. A known message is replaced at its old index so its position
        // survives until the next sort.
        int existingPosition = mMessages.indexOf(newMessage);
        if (existingPosition > -1) {
            mMessages.remove(existingPosition);
            if (newMessage instanceof MBChatMessage &&
                    ChatImageHelper.INSTANCE.isChatImage((MBChatMessage) newMessage)) {
                mMessages.add(existingPosition, new MBChatImage((MBChatMessage) newMessage));
            } else {
                mMessages.add(existingPosition, newMessage);
            }
        } else {
            if (newMessage instanceof MBChatMessage &&
                    ChatImageHelper.INSTANCE.isChatImage((MBChatMessage) newMessage)) {
                mMessages.add(new MBChatImage((MBChatMessage) newMessage));
            } else {
                mMessages.add(newMessage);
            }
        }
    }

    /**
     * Determines whether pending payments should be assumed cancelled, which is the case
     * when the conversation has been reported, blocked, or closed.
     * @return boolean
     */
    public boolean shouldAssumePendingPaymentsCancelled() {
        return isReported() || isBlocked() || isClosed();
    }

    /**
     * Ascending by sort date. The sort is stable, so messages with equal dates keep their prior
     * relative order. Sorting happens on a copy; between clear and addAll a concurrent reader can
     * see an empty or partial list.
     */
    public void sort(List<MBMessageInterface> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        final ArrayList<MBMessageInterface> copy = new ArrayList<>(list.size());
        copy.addAll(list);
        Collections.sort(copy, (m1, m2) -> m1.getSortByDate().compareTo(m2.getSortByDate()));

        list.clear();
        list.addAll(copy);
    }

    public boolean wasLastMessageFromRobot() {
        MBChatMessage chatMessage = getLastChatMessageOrNull();
        return chatMessage != null && chatMessage.isRobot();
    }

    @Override
    public String toString() {
        return "ConversationId: " + mConversationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof Conversation) {
            Conversation other = (Conversation) obj;
            // compare conversation ids
            return mConversationId.equals(other.mConversationId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mConversationId.hashCode();
    }
}
