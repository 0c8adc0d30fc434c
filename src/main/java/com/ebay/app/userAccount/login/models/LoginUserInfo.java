/*
 * A fixed holder whose three values are set once in the constructor and only read after that;
 * nothing checks them, so any may be null.
 */
package com.ebay.app.userAccount.login.models;

/**
 * Whose password a reset link resets: id, e-mail and nickname.
 */
public class LoginUserInfo {
    private final String id;
    private final String email;
    private final String nickname;

    public LoginUserInfo(String id, String email, String nickname) {
        this.id = id;
        this.email = email;
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }
}
