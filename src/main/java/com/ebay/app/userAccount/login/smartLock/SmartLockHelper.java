package com.ebay.app.userAccount.login.smartLock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.ebay.app.common.utils.PlayServicesInfo;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResolvableApiException;

/**
 * Smart Lock for Passwords: offers an account saved with Google as a login hint. The saved
 * credentials live in Google's account service, asked through Play services' Credentials client
 * where the device has Play services. A single saved account comes back at once; with several, the
 * service's picker is started (request code 20792) and the picked credential
 * ({@link Credential#EXTRA_KEY}) is handed to the callback.
 */
public class SmartLockHelper {

    public static final int REQUEST_CODE = 20792;

    private final Activity activity;
    private CredentialsClient client;
    private SmartLockCallback callback;

    public SmartLockHelper(Activity activity) {
        this.activity = activity;
    }

    /** Whether the device's credential store can be asked: Play services are usable (as the splash checks them). */
    public static boolean isAvailable() {
        return PlayServicesInfo.getInstance().getPlayServicesStatus() == ConnectionResult.SUCCESS;
    }

    /** Only a signed-out user on a device with Smart Lock gets a login hint. */
    public boolean shouldAttemptLogin() {
        return isAvailable() && !UserAccountManager.getInstance().isLoggedIn();
    }

    public void connect() {
        if (client == null && isAvailable()) {
            client = Credentials.getClient(activity);
        }
    }

    public void disconnect() {
        client = null;
        callback = null;
    }

    /**
     * Asks the store for a saved account (a password or a Google/Facebook sign-in). With no
     * credential saved the callback hears nothing and the user logs in by hand.
     */
    public void requestCredentials(SmartLockCallback callback) {
        if (client == null) {
            return;
        }
        this.callback = callback;
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE, IdentityProviders.FACEBOOK)
                .build();
        client.request(request).addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                deliver(task.getResult().getCredential());
            } else if (task.getException() instanceof ResolvableApiException && this.callback != null) {
                try {
                    ((ResolvableApiException) task.getException()).startResolutionForResult(activity, REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // no picker: the user logs in by hand
                }
            }
        });
    }

    /** The result of the account picker started with {@link #REQUEST_CODE}. */
    public void handleResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        deliver(data.getParcelableExtra(Credential.EXTRA_KEY));
    }

    private void deliver(Credential credential) {
        if (credential != null && callback != null) {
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
