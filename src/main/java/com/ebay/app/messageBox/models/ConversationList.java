/*
 * Holds an ordered list of Conversation objects behind read-only accessors, and the nested
 * Editable subclass adds the methods that change it. Both work on the same protected backing list,
 * so the unread total and the unread filter reflect every edit made through Editable.
 * getNativeList hands callers a separate list, so changing that list never changes this one.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a list of conversations that can be viewed,
 * but not modified in any way.
 * For an editable list of conversations use subclass ConversationList.Editable.
 */
public class ConversationList implements Iterable<Conversation> {

    /**
     * Protected so Editable can change its contents, and final so the list instance itself is
     * never replaced.
     */
    protected final List<Conversation> mConversations;

    public ConversationList() {
        mConversations = new ArrayList<>();
    }

    public int size() {
        return mConversations.size();
    }

    @Override
    public Iterator<Conversation> iterator() {
        return mConversations.iterator();
    }

    public Conversation get(int position) {
        return mConversations.get(position);
    }

    public boolean contains(Conversation chatToCheck) {
        return mConversations.contains(chatToCheck);
    }

    public int indexOf(Conversation chatToCheck) {
        return mConversations.indexOf(chatToCheck);
    }

    /**
     * Sums the unread counts of every conversation: unread counts of 2, 0 and 3 give 5, and an
     * empty list gives 0.
     */
    public int getTotalUnread() {
        int unreadCount = 0;
        for (Conversation conversation : mConversations) {
            unreadCount += conversation.getNumberOfUnreadMessages();
        }
        return unreadCount;
    }

    /**
     * Builds a new list in the same order, keeping only conversations with at least one unread
     * message.
     */
    public List<Conversation> getUnreadConversations() {
        List<Conversation> conversations = new ArrayList<>();
        for (Conversation conversation : mConversations) {
            if (conversation.getNumberOfUnreadMessages() > 0) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    /**
     * Returns a copy of the conversations as a plain list.
     */
    public List<Conversation> getNativeList() {
        // The list is new, so callers may sort or clear it, but the Conversation objects in it are
        // the same ones this list holds.
        return new ArrayList<>(mConversations);
    }

    public static class Editable extends ConversationList {

        public void add(Conversation chat) {
            // A null chat is dropped here, but set and addAll put their arguments in without
            // checking for null.
            if (chat != null) {
                mConversations.add(chat);
            }
        }

        public void set(int position, Conversation chat) {
            mConversations.set(position, chat);
        }

        public void remove(Conversation chat) { mConversations.remove(chat); }

        public void removeAll(List<Conversation> list) {
            mConversations.removeAll(list);
        }

        public void addAll(List<Conversation> list) {
            mConversations.addAll(list);
        }

        /**
         * Inserts the given list ahead of the existing entries and keeps its order: [c, d] added
         * to [a, b] gives [c, d, a, b]. On an empty list it just appends.
         */
        public void addToBeginningOfList(List<Conversation> list) {
            if (mConversations.size() > 0) {
                mConversations.addAll(0, list);
            } else {
                mConversations.addAll(list);
            }
        }

    }
}
