package com.ebay.app.common.events;

/** A dialog's button was pressed: the dialog's tag and the button (DialogInterface.BUTTON_...). */
public class DialogButtonClickedEvent {
    private final String tag;
    private final int which;

    public DialogButtonClickedEvent(String tag, int which) {
        this.tag = tag;
        this.which = which;
    }

    public String getTag() {
        return tag;
    }

    public int getWhich() {
        return which;
    }
}
