package com.ebay.app.messageBox.repositories;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;

/**
 * The signed-in user's conversations: the list (loaded once, then kept) and single conversations
 * with all their messages. Listeners hear of every load.
 */
public interface ConversationRepository {

    static ConversationRepository getInstance() {
        return ConversationRepositoryImpl.getInstance();
    }

    /** The list as last loaded, or null before the first load. */
    ConversationList getConversationList();

    Conversation getConversation(String conversationId);

    /** The conversation about this ad with this user (the other party, or the buyer). */
    Conversation getConversation(String adId, String userId);

    /** A conversation about this ad, one with unread messages first. */
    Conversation getConversation(Ad ad);

    /**
     * Hands the list to the listener: the kept one, or, when there is none or forceRefresh is set,
     * one loaded from the server (which every registered listener hears of too).
     */
    void loadConversations(ConversationRepositoryImpl.ConversationListListener listener, boolean forceRefresh);

    /** Loads one conversation with all its messages. */
    void loadConversation(String conversationId, ConversationRepositoryImpl.ConversationListener listener);

    /** Loads one conversation again and tells the registered listeners. */
    void refreshConversation(String conversationId);

    void addConversationListListener(ConversationRepositoryImpl.ConversationListListener listener);

    void removeConversationListListener(ConversationRepositoryImpl.ConversationListListener listener);

    void addConversationListener(ConversationRepositoryImpl.ConversationListener listener);

    void removeConversationListener(ConversationRepositoryImpl.ConversationListener listener);
}
