package com.ebay.app.contactPoster.events;

/** A quick reply was picked: its text, its place in the row and its server id (may be null). */
public class QuickReplySelectedEvent {
    private final String reply;
    private final int replyIndex;
    private final Integer replyId;

    public QuickReplySelectedEvent(String reply, int replyIndex, Integer replyId) {
        this.reply = reply;
        this.replyIndex = replyIndex;
        this.replyId = replyId;
    }

    public String getReply() {
        return reply;
    }
}
