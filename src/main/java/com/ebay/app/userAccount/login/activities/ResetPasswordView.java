package com.ebay.app.userAccount.login.activities;

/** The new-password form of a password reset, as LoginHelper checks it. */
public interface ResetPasswordView {
    String getNewPassword();

    String getConfirmPassword();

    void setPasswordError(String message);

    void setConfirmError(String message);

    void onConnectivityChanged(boolean isConnected);
}
