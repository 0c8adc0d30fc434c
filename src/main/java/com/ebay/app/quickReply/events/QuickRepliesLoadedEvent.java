/*
 * Carries one successful load's quick replies, already sorted, to EventBus subscribers; the list
 * is stored as passed, not copied.
 */
package com.ebay.app.quickReply.events;

import com.ebay.app.quickReply.models.QuickReply;

import java.util.List;

/** Posted sticky when the quick replies have loaded. */
public class QuickRepliesLoadedEvent {
    private final List<QuickReply> quickReplies;

    public QuickRepliesLoadedEvent(List<QuickReply> quickReplies) {
        this.quickReplies = quickReplies;
    }

    public List<QuickReply> getQuickReplies() {
        return quickReplies;
    }
}
