package com.ebay.app.userAccount.models;

import com.ebay.app.userAccount.login.socialLogin.SocialLoginController;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;

/**
 * Class to hold the users login information.
 *
 */
public class LoginCredentials {
    /**
     * This field is not final because the three-argument constructor sets it after chaining to the
     * two-argument one.
     */
    private final String mUsername;
    private final String mPassword;
    private boolean mLoginUsingToken = false;
    private final SocialLoginProvider mSocialLoginProvider;
    private final SocialLoginController mSocialLoginController;
    private final boolean mAllowSocialLoginAccountCreation;

    public LoginCredentials(String username, String password) {
        mUsername = username;
        mPassword = password;

        // The social-login fields are final and must be assigned here. For plain username/password
        // logins their getters return null and account creation is off.
        mSocialLoginProvider = null;
        mSocialLoginController = null;
        mAllowSocialLoginAccountCreation = false;
    }

    public LoginCredentials(String username, String password, boolean loginUsingToken) {
        this(username, password);
        // This is the only constructor that can make isLoginUsingToken return true.
        mLoginUsingToken = loginUsingToken;
    }

    public LoginCredentials(String username, String password,
                            SocialLoginController socialLoginController,
                            SocialLoginProvider socialLoginProvider,
                            boolean allowSocialLoginAccountCreation) {
        mUsername = username;
        mPassword = password;
        // This constructor leaves mLoginUsingToken false.
        mSocialLoginController = socialLoginController;
        mSocialLoginProvider = socialLoginProvider;
        mAllowSocialLoginAccountCreation = allowSocialLoginAccountCreation;
    }

    /** @return The user's password.  */
    public String getPassword() {
        return mPassword;
    }

    /** @return The user's username. */
    public String getUsername() {
        return mUsername;
    }

    /** @return The SocialLoginController object implementing the social login flow. */
    public SocialLoginController getSocialLoginController() {
        return mSocialLoginController;
    }

    /** @return Provider/type of social login. */
    public SocialLoginProvider getSocialLoginProvider() {
        return mSocialLoginProvider;
    }

    /** @return Do we allow login to create a new account when there isn't an existing account to login as. */
    public boolean doesAllowSocialLoginAccountCreation() {
        return mAllowSocialLoginAccountCreation;
    }

    public boolean isLoginUsingToken() {
        return mLoginUsingToken;
    }
}
