package com.ebay.app.userAccount.login.smartLock;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdentityProviders;

/**
 * Smart Lock for Passwords: offers an account saved with Google as a login hint. The saved
 * credentials live in Google's account service, which this build does not reach: the store answers
 * "no credential", so a request brings no hint. A credential that does come back (request code
 * 20792, {@link Credential#EXTRA_KEY}) is handed to the callback.
 */
public class SmartLockHelper {

    public static final int REQUEST_CODE = 20792;

    private SmartLockCallback callback;
    private boolean connected;

    public SmartLockHelper(Activity activity) {
        // The picker would be started from this activity; nothing to keep while the store is empty.
    }

    /** Whether the device's credential store can be asked at all: not in this build. */
    public static boolean isAvailable() {
        return false;
    }

    /** Only a signed-out user on a device with Smart Lock gets a login hint. */
    public boolean shouldAttemptLogin() {
        return isAvailable() && !UserAccountManager.getInstance().isLoggedIn();
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
        callback = null;
    }

    /**
     * Asks the store for a saved account. With no credential saved the callback hears nothing and
     * the user logs in by hand.
     */
    public void requestCredentials(SmartLockCallback callback) {
        this.callback = connected ? callback : null;
    }

    /** The result of the account picker started with {@link #REQUEST_CODE}. */
    public void handleResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || callback == null) {
            return;
        }
        Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
        if (credential != null) {
            callback.onLoginHintReceived(credential.getId(), providerOf(credential.getAccountType()));
        }
    }

    private static SocialLoginProvider providerOf(String accountType) {
        if (IdentityProviders.GOOGLE.equals(accountType)) {
            return SocialLoginProvider.GOOGLE;
        }
        if (IdentityProviders.FACEBOOK.equals(accountType)) {
            return SocialLoginProvider.FACEBOOK;
        }
        return null;
    }
}
