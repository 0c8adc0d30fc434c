package com.ebay.app.common.events;

/**
 * A dialog was answered: its tag and the button chosen.
 */
public class DialogEvent {
    private final String tag;
    private final int result;

    public DialogEvent(String tag, int result) {
        this.tag = tag;
        this.result = result;
    }

    public String getTag() {
        return tag;
    }

    public int getResult() {
        return result;
    }
}
