package com.ebay.app.quickReply.models;

/** One canned reply the user can pick instead of typing: its server id and text. */
public class QuickReply {
    private final int id;
    private final String text;

    public QuickReply(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
