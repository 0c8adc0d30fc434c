package com.ebay.app.common.config;

/** The query parameter that carries an auth code in a password-reset link. */
public class AuthCodeParameter {
    private final String mName;

    public AuthCodeParameter(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
