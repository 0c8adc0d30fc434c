package com.ebay.app.messageBox;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;

/**
 * Whether a chat first asks for a display name: once, for a signed-in user whose loaded profile
 * has none (MessageBoxDisplayNameActivity records that it was shown).
 */
public class MessageBoxPromptChecker {

    public boolean shouldShowDisplayNamePrompt() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        if (prefs.getBoolean("MessageBoxDisplayNamePromptShown", false) || !UserAccountManager.getInstance().isLoggedIn()) {
            return false;
        }
        UserProfile profile = UserProfileRepository.getInstance().getCurrentUserProfile();
        return profile != null && TextUtils.isEmpty(profile.getDisplayName());
    }
}
