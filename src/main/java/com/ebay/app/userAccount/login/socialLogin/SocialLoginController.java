package com.ebay.app.userAccount.login.socialLogin;

/**
 * Sign-in with a social service (Facebook, Google). The services' SDKs are not part of this build:
 * the controller is a plain stand-in that answers "not signed in" (no access token) unless a test
 * signs an account in with {@link #signIn(String)}.
 */
public class SocialLoginController {

    private static String signedInToken;

    private final SocialLoginProvider provider;

    public SocialLoginController(SocialLoginProvider provider) {
        this.provider = provider;
    }

    public SocialLoginProvider getProvider() {
        return provider;
    }

    /** The service's access token of the signed-in account, or null when nobody is signed in. */
    public String getAccessToken() {
        return signedInToken;
    }

    /** Test hook: the account the social service reports as signed in (null signs out). */
    public static void signIn(String accessToken) {
        signedInToken = accessToken;
    }
}
