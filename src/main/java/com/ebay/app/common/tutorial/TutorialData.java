package com.ebay.app.common.tutorial;

import com.ebay.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The pages of a marketing tutorial, as TutorialView shows them. */
public class TutorialData {

    /** One page: its title, text and the label of its action button (string resources). */
    public static class Page {
        public final int titleRes;
        public final int textRes;
        public final int actionRes;

        public Page(int titleRes, int textRes, int actionRes) {
            this.titleRes = titleRes;
            this.textRes = textRes;
            this.actionRes = actionRes;
        }
    }

    private final List<Page> pages = new ArrayList<>();

    /** Without pages of its own, a tutorial has the one standard page. */
    public List<Page> getPages() {
        if (pages.isEmpty()) {
            return Collections.singletonList(new Page(R.string.tutorial_title, R.string.tutorial_text, R.string.tutorial_action));
        }
        return pages;
    }
}
