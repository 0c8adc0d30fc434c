package com.ebay.app.userAccount.login.socialLogin;

/** Which social sign-in providers the market offers: none. */
public class SocialLoginConfig {
    public boolean isGoogleLoginEnabled() {
        return false;
    }

    public boolean isFacebookLoginEnabled() {
        return false;
    }
}
