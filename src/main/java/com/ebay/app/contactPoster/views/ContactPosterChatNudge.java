/*
 * Shows a vertical banner that offers chat instead of email when contacting a poster. It starts
 * hidden and shows only once an ad arrives, either through setAd or as a sticky AdLoadedEvent
 * received while the window is visible. The ad must allow chat, the "userPrefersEmail" preference
 * must be false and the user must be logged out. "No thanks" hides the banner, tells
 * MessageBoxConfig it was dismissed and logs an analytics event. "Try chat" logs an event and
 * sends the user to login, passing the ad on as a conversation ad when one is set.
 */
package com.ebay.app.contactPoster.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestConfig;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.contactPoster.events.AdLoadedEvent;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.messageBoxSdk.extensions.AdConversions;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactPosterChatNudge extends LinearLayout {

    private final SharedPreferences prefs;
    private MessageBoxConfig messageBoxConfig;
    private UserAccountManager userAccount;
    private Ad ad;

    public ContactPosterChatNudge(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterChatNudge(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Get SharedPrefs from Context Singleton.
        prefs = AppContext.getInstance().getSharedPreferences("EbayPrefs", 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.contact_poster_chat_nudge, this, true);

        final TextView nudgeText = findViewById(R.id.chat_nudge_text);
        nudgeText.setText(DeviceUtils.formatText(getResources().getString(R.string.MessageBoxNudgeConversationText)));

        findViewById(R.id.btn_no_thanks).setOnClickListener(this::onNoThanksClicked);
        findViewById(R.id.btn_try_chat).setOnClickListener(this::onTryChatClicked);

        messageBoxConfig = MessageBoxConfig.getInstance();
        userAccount = UserAccountManager.getInstance();

        setOrientation(LinearLayout.VERTICAL);
        // Starts GONE, so nothing shows until setAd decides whether chat is available.
        setVisibility(View.GONE);
    }

    /**
     * Both button handlers send custom dimension 25 carrying the A/B label under category
     * "R2SEmail". Only the event name differs.
     */
    private void onNoThanksClicked(View v) {
        setVisibility(View.GONE);
        messageBoxConfig.onChatNudgeDismissed();
        new AnalyticsTracker()
            .addCustomDimension(25, new AbTestConfig().abLabel())
            .setCategory("R2SEmail")
            .sendEvent("ChatNudgeClose");
    }

    private void onTryChatClicked(View v) {
        new AnalyticsTracker()
            .addCustomDimension(25, new AbTestConfig().abLabel())
            .setCategory("R2SEmail")
            .sendEvent("ChatNudgeOpen");

        // If no activity comes back, the click has no effect beyond the analytics event.
        BaseActivity2 activity = DeviceUtils.getActivity(getContext());
        if (activity != null) {
            Bundle loginAction = new Bundle();
            // With an ad, login continues to the chat screen and receives the conversation ad as
            // the extra. Without an ad, both the target screen and the extras are null.
            if (ad != null) {
                loginAction.putParcelable("conversation_ad", AdConversions.toConversationAd(ad));
                activity.gotoLoginActivity(MessageBoxSdkChatActivity.class, getResources().getString(R.string.LoginNudgeText),
                    10, loginAction);
            } else {
                activity.gotoLoginActivity(null, getResources().getString(R.string.LoginNudgeText),
                    10, null);
            }
        }
    }

    // We want to listen to adLoaded so we need to register/unregister when shown/hidden
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus bus = EventBus.getDefault();
        // EventBus throws when an object is registered twice, hence the check. Registering also
        // delivers any pending sticky AdLoadedEvent at once.
        if (visibility == View.VISIBLE) {
            if (!bus.isRegistered(this)) {
                bus.register(this);
            }
        } else {
            bus.unregister(this);
        }
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        setVisibility(isChatAvailable(ad) ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAdLoaded(AdLoadedEvent event) {
        // Removing the sticky event after handling means it is consumed once. Subscribers that
        // register later will not receive the same ad.
        setAd(event.getAd());
        EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
    }

    private boolean isChatAvailable(Ad ad) {
        // Requires a non-null ad. All three conditions must hold, so a logged-in user or a stored
        // email preference keeps the banner hidden even when the ad allows chat.
        boolean adAllowsChat = ad.getContactMethodValue(Ad.ContactMethod.CHAT);
        return (adAllowsChat && !prefs.getBoolean("userPrefersEmail", false) && !userAccount.isLoggedIn());
    }
}
