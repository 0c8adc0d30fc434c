package com.ebay.app.userAccount.login.socialLogin;

/** The social sign-in services a login can come from. */
public enum SocialLoginProvider {
    FACEBOOK,
    GOOGLE
}
