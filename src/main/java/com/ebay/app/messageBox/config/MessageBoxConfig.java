package com.ebay.app.messageBox.config;

import android.content.Context;

import com.ebay.app.common.utils.AppContext;

/**
 * Settings of the message box: whether it is offered, and the user's answer to the chat nudge.
 */
public class MessageBoxConfig {

    private static MessageBoxConfig sInstance;

    public static synchronized MessageBoxConfig getInstance() {
        if (sInstance == null) {
            sInstance = new MessageBoxConfig();
        }
        return sInstance;
    }

    public boolean isMessageBoxEnabled() {
        return true;
    }

    /** "No thanks" on the chat nudge: the user keeps to e-mail, and the nudge stays away. */
    public void onChatNudgeDismissed() {
        AppContext.getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("userPrefersEmail", true).apply();
    }
}
