package com.ebay.app.messageBox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrevex.messageBox.MessageRouter;
import com.belrevex.messageBox.models.ConversationUser;
import com.ebay.app.common.chromeCustomTabs.CustomTabsLauncher;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.utils.ChatImageHelper;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.search.activities.PostersAdListActivity;

/**
 * Opens the message box screens from the parts of a chat.
 */
public class MessageBoxRouter implements MessageRouter {

    private static final MessageBoxRouter sInstance = new MessageBoxRouter();

    public static MessageBoxRouter getInstance() {
        return sInstance;
    }

    /**
     * True when the screen of this context was opened by a P2P payment link (host "p2p-pay")
     * naming this conversation.
     */
    public boolean hasPayPalDeepLink(Context context, String conversationId) {
        Activity activity = DeviceUtils.getFragmentActivity(context);
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || intent.getData() == null || !"p2p-pay".equals(intent.getData().getHost())) {
            return false;
        }
        Bundle args = intent.getBundleExtra("args");
        return args != null && conversationId != null && conversationId.equals(args.getString("conversation_id"));
    }

    public void openConversation(Context context, String conversationId) {
        MessageBoxSdkChatActivity.Companion.startChat(context, conversationId);
    }

    /** A chat picture opens zoomed; other links of a chat row open through the screen's custom tabs. */
    @Override
    public void openLink(Context context, String url) {
        MBChatMessage message = new MBChatMessage();
        message.setMessage(url);
        Activity activity = DeviceUtils.getFragmentActivity(context);
        if (ChatImageHelper.INSTANCE.isChatImage(message)) {
            MessageBoxChatZoomImageActivity.Companion.start(context, url);
        } else if (activity instanceof CustomTabsLauncher) {
            ((CustomTabsLauncher) activity).openUrl(url);
        }
    }

    /** The party's profile: their ads. */
    @Override
    public void openProfile(Context context, ConversationUser user) {
        if (!user.getIdentifier().isEmpty()) {
            PostersAdListActivity.AdListLauncher.start(context, user.getIdentifier());
        }
    }
}
