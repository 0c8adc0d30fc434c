package com.ebay.app.common.tutorial.events;

/** Posted when the action button of a tutorial page is tapped, with the page's index. */
public class TutorialActionEvent {
    private final int screen;

    public TutorialActionEvent(int screen) {
        this.screen = screen;
    }

    public int getScreen() {
        return screen;
    }
}
