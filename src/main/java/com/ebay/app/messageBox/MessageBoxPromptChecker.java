package com.ebay.app.messageBox;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.UserProfileCallback;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * Whether a chat first asks for a display name: once, for a signed-in user whose profile, loaded
 * from the server, has none (MessageBoxDisplayNameActivity records that it was shown).
 */
public class MessageBoxPromptChecker {

    /** Hands the answer on once the profile is loaded; no prompt when it can't be loaded. */
    public void shouldShowDisplayNamePrompt(final UserProfileCallback<Boolean> answer) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        if (prefs.getBoolean("MessageBoxDisplayNamePromptShown", false) || !UserAccountManager.getInstance().isLoggedIn()) {
            answer.onUserProfile(false);
            return;
        }
        UserProfileRepository.getInstance().requestUserProfile(
                profile -> answer.onUserProfile(profile != null && TextUtils.isEmpty(profile.getDisplayName())));
    }
}
