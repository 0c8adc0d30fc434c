/*
 * Handles a reply typed into a conversation notification. It reads the conversation id from the
 * intent extras and the typed text from the remote-input results, then passes both to
 * MessageReplySender. It then broadcasts the intent that dismisses that conversation's
 * notification. Nothing is sent or dismissed when the intent carries no extras or no remote-input
 * results.
 */
package com.ebay.app.messageBox.push.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.messageBox.MessageReplySender;

public class ConversationRemoteInputReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String reply;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Falls back to an empty id when the extra is missing, so both calls below still
            // receive a non-null id.
            String conversationId = extras.getString("conversation_id", "");
            Bundle results = RemoteInput.getResultsFromIntent(intent);
            if (results != null) {
                CharSequence charSequence = results.getCharSequence("remote_reply");
                if (charSequence != null) {
                    reply = charSequence.toString();
                } else {
                    // A missing remote_reply entry still reaches sendRemoteReply, as a null reply.
                    reply = null;
                }
                sendRemoteReply(conversationId, reply);
                context.sendBroadcast(DismissNotificationsReceiver.messageBoxIntent(conversationId));
            }
        }
    }

    private void sendRemoteReply(String conversationId, String reply) {
        new MessageReplySender().sendReply(conversationId, reply);
    }
}
