package com.ebay.app.messageBox;

import android.content.Context;

import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;

/**
 * Opens the message box screens from the parts of a chat.
 */
public class MessageBoxRouter {

    private static final MessageBoxRouter sInstance = new MessageBoxRouter();

    public static MessageBoxRouter getInstance() {
        return sInstance;
    }

    public void openConversation(Context context, String conversationId) {
        MessageBoxSdkChatActivity.Companion.startChat(context, conversationId);
    }
}
