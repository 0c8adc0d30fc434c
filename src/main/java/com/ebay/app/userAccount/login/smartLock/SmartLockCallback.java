package com.ebay.app.userAccount.login.smartLock;

import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;

/** Hears what Smart Lock found for the user. */
public interface SmartLockCallback {
    /** A saved account was picked: its e-mail, and the social provider when it is a social account. */
    void onLoginHintReceived(String email, SocialLoginProvider socialProvider);

    void onAutoLoginCompleted();
}
