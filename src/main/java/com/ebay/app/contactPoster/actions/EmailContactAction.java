/*
 * Opens the screen that writes to the poster, chosen by contact method. contact() builds the
 * arguments for the ad and starts the WhatsApp reply or the e-mail form, or hands chat to
 * openChat. openChat opens the chat at once for a signed-in user, and otherwise sends the user to
 * sign in with the chat as the screen to open next.
 */
package com.ebay.app.contactPoster.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.home.activities.WhatsAppReply;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.messageBoxSdk.extensions.AdConversions;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * Writing to the poster: the e-mail form, a chat about the ad (after sign-in), or a WhatsApp reply.
 */
public class EmailContactAction {
    private final Context context;

    public EmailContactAction(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** extras (may be null) go with the screen's arguments. */
    public void contact(Ad ad, Ad.ContactMethod method, Bundle extras) {
        // The extras are copied, so the caller's bundle is left as it was; "ad" replaces any entry
        // of that name.
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        args.putParcelable("ad", ad);
        switch (method) {
            case CHAT:
                // Chat does not use args, so the extras are dropped on this path.
                openChat(ad);
                return;
            case WHATSAPP:
                // The arguments go in as the intent's own extras here, but the e-mail form gets
                // them nested under "args".
                context.startActivity(new Intent(context, WhatsAppReply.class).putExtras(args));
                return;
            default:
                // Every method other than chat and WhatsApp ends up at the e-mail form.
                context.startActivity(new Intent(context, ContactPosterActivity.class).putExtra("args", args));
        }
    }

    private void openChat(Ad ad) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            context.startActivity(MessageBoxSdkChatActivity.createIntentForAd(AdConversions.toConversationAd(ad)));
            return;
        }
        // after sign-in the chat opens with these as its arguments
        Bundle chat = new Bundle();
        chat.putParcelable("conversation_ad", AdConversions.toConversationAd(ad));
        BaseActivity2 activity = DeviceUtils.getActivity(context);
        // With no BaseActivity2 found for the context, the sign-in step is skipped and nothing
        // opens.
        if (activity != null) {
            activity.gotoLoginActivity(MessageBoxSdkChatActivity.class, context.getString(R.string.LoginNudgeText), 10, chat);
        }
    }
}
