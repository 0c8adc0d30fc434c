/*
 * Holds the result of a login or registration as immutable values, in one of two shapes: plain
 * (email, user id and access token) or OAuth, which adds a refresh token, session state, expiry
 * time and optionally the OauthAuthentication response. isOauth reports which shape the
 * constructor chose. The plain constructor sets the refresh token and session state to empty
 * strings and the expiry to 0, so those getters do not return null for plain instances.
 */
package com.ebay.app.userAccount.models;

/**
 * The entity class to store the User Authentication after the login/register
 */
public class UserAuthentication {

    /**
     * Returns a plain instance whose email, user id and access token are all empty strings (not
     * null), so isOauth is false.
     */
    public static UserAuthentication emptyUserAuth() {
        return new UserAuthentication("", "", "");
    }

    private final String mEmail;
    private final String mUserId;
    private final String mAccessToken;
    private final String mRefreshToken;
    /**
     * Boxed, but every constructor assigns it from a long or 0L, so getTokenExpirationTime never
     * returns null.
     */
    private final Long mTokenExpirationTime;
    private final String mSessionState;
    private final boolean isOauthType;
    private final OauthAuthentication oauthResponse;

    // For plain type auth
    public UserAuthentication(String email, String userId, String accessToken) {
        mEmail = email;
        mUserId = userId;
        mAccessToken = accessToken;
        mRefreshToken = "";
        mSessionState = "";
        mTokenExpirationTime = 0L;
        isOauthType = false;
        oauthResponse = null;
    }

    // For Oauth type auth
    public UserAuthentication(String email, String userId, String accessToken, String refreshToken, String sessionState, long tokenExpirationTime) {
        mEmail = email;
        mUserId = userId;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mSessionState = sessionState;
        mTokenExpirationTime = tokenExpirationTime;
        isOauthType = true;
        // This constructor leaves the OAuth response null, so getOauthResponse can return null
        // even when isOauth is true.
        oauthResponse = null;
    }

    // For Oauth type auth
    public UserAuthentication(String email, String userId, String accessToken, String refreshToken, String sessionState, long tokenExpirationTime, OauthAuthentication oauthResponse) {
        mEmail = email;
        mUserId = userId;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mSessionState = sessionState;
        mTokenExpirationTime = tokenExpirationTime;
        isOauthType = true;
        this.oauthResponse = oauthResponse;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getSessionState() {
        return mSessionState;
    }

    public Long getTokenExpirationTime() {
        return mTokenExpirationTime;
    }

    public OauthAuthentication getOauthResponse() {
        return oauthResponse;
    }

    public boolean isOauth() {
        return isOauthType;
    }

}
