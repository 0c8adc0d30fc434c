/*
 * Represents the nudge that asks the current user to complete their profile; it is always
 * displayed and sorted by the date it was built with. Both buttons record a dismissal for the
 * current user in NudgeRepository and then request a message refresh. The positive button also
 * tracks an analytics event first and opens the profile editor last. onNudgeDisplayed records
 * where the nudge was shown, after the superclass handling runs.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.repositories.NudgeRepository;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity;
import com.belrevex.messageBox.AppContainer;

import java.util.Date;

public class MBProfileNudgeMessage extends MBNudgeMessage {

    private final Date sortByDate;
    private UserAccountManager mUserManager;

    /**
     * Takes the account manager explicitly; the public constructor passes the singleton.
     */
    private MBProfileNudgeMessage(Date sortByDate, UserAccountManager manager) {
        this.sortByDate = sortByDate;
        mUserManager = manager;
    }

    public MBProfileNudgeMessage(Date sortByDate) {
        this(sortByDate, UserAccountManager.getInstance());
    }

    @Override
    public boolean shouldBeDisplayed() {
        return true;
    }

    @Override
    public MBMessageType getMessageType() {
        return MBMessageType.PROFILE_NUDGE;
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.msg_box_build_profile;
    }

    @Override
    public Date getSortByDate() {
        return sortByDate;
    }

    @Override
    public String getPrimaryText(Context ctx) {
        return ctx.getString(R.string.CompleteProfileMessageBoxNudgeText);
    }

    @Override
    public String getSecondaryText(Context ctx) {
        // Returns an empty string rather than null for the secondary line.
        return "";
    }

    @Override
    public int getNegativeButtonText() {
        return R.string.NotNow;
    }

    @Override
    public int getPositiveButtonText() {
        return R.string.CompleteProfileMessageBoxButton;
    }

    @Override
    public View.OnClickListener getPositiveButtonClickListener(final Context ctx, int position) {
        // Starts the profile editor with the Context captured when the listener was created, not
        // the clicked view's context.
        return view -> {
            sendEditProfileBeginEvent();
            NudgeRepository.Companion.dismiss(mUserManager.getUserId());
            AppContainer.getInstance().refreshMessages();
            ctx.startActivity(new Intent(ctx, EditUserProfileActivity.class));
        };
    }

    private void sendEditProfileBeginEvent() {
        new AnalyticsTracker()
                .setLabel("MessageBox")
                .track("ProfileEditBegin");
    }

    @Override
    public View.OnClickListener getNegativeButtonClickListener(int position) {
        // Dismisses and refreshes without opening any screen, which is the only difference from
        // the positive action.
        return view -> {
            NudgeRepository.Companion.dismiss(mUserManager.getUserId());
            AppContainer.getInstance().refreshMessages();
        };
    }

    @Override
    public void onNudgeDisplayed(String location) {
        super.onNudgeDisplayed(location);
        NudgeRepository.Companion.recordDisplayed(mUserManager.getUserId(), location);
    }
}
