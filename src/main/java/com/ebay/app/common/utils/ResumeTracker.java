/*
 * Registers itself as a global-layout listener on the listener's decor view between start and
 * stop, and on each layout compares the visible frame with the root height. Only changes of the
 * keyboard state are passed on.
 */
package com.ebay.app.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible frame while started and tells the listener when the soft keyboard
 * opens or hides: the keyboard counts as open while it covers more than 15% of the window.
 */
public class ResumeTracker implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final float KEYBOARD_SHARE = 0.15f;

    private final HideKeyboardListener listener;
    private View decorView;
    private boolean keyboardOpen;

    public ResumeTracker(HideKeyboardListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Unregisters first, so calling start twice never registers twice.
        stop();
        decorView = listener.getDecorView();
        if (decorView != null) {
            // Records the current state, so a keyboard already open at start is not reported as a
            // change.
            keyboardOpen = isKeyboardOpen();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void stop() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null) {
            return;
        }
        boolean open = isKeyboardOpen();
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (open) {
                listener.onKeyboardOpened();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }

    private boolean isKeyboardOpen() {
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int height = decorView.getRootView().getHeight();
        // Example: a 2000 px root with the frame ending at 1400 leaves 600 px covered, more than
        // 300, so open; a root not yet laid out counts as closed.
        return height > 0 && (height - frame.bottom) > height * KEYBOARD_SHARE;
    }
}
