package com.ebay.app.common.utils;

import android.view.View;

/**
 * Told by a ResumeTracker when the soft keyboard opens or hides. Callers name the two events in
 * two ways (keyboard opened/hidden; search container resize/search dismissal); both are offered.
 */
public interface HideKeyboardListener {
    /** The window's decor view, whose visible frame shows the keyboard. */
    View getDecorView();

    default void onKeyboardOpened() {
        updateSearchContainerMaxHeight();
    }

    default void onKeyboardHidden() {
        onSearchDismissRequested();
    }

    default void updateSearchContainerMaxHeight() {
    }

    default void onSearchDismissRequested() {
    }
}
