package com.ebay.app.common.events;

import android.view.View;

/** A dialog's own layout was inflated: the dialog's tag and the layout's view, to be filled. */
public class DialogViewCreatedEvent {
    private final String tag;
    private final View view;

    public DialogViewCreatedEvent(String tag, View view) {
        this.tag = tag;
        this.view = view;
    }

    public String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }
}
