package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.View;

/**
 * Lets the screen that opened a dialog with its own layout fill that layout's views.
 */
public final class DialogViewBinder {

    public interface ViewListener {
        void onDialogViewCreated(String tag, View dialogView, Bundle data);
    }

    private DialogViewBinder() {
    }

    static void bind(ViewListener listener, String tag, View dialogView, Bundle data) {
        if (listener != null && dialogView != null) {
            listener.onDialogViewCreated(tag, dialogView, data);
        }
    }
}
