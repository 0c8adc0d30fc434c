/*
 * The contract between the registration form and its presenter. The getters return the values the
 * form holds, and the fill and set methods change them. The show, reset and open methods report
 * errors, progress and the result. The social methods cover sign-up in two steps: startSocialLogin
 * obtains a token, and registerWithSocial logs in with it. The handle methods carry the view's
 * ready, paused and stopped moments.
 */
package com.ebay.app.userAccount.register.fragments.views;

import android.os.Bundle;

import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;

/** The first registration screen, as RegistrationGetStartedFragmentPresenter drives it. */
public interface RegistrationGetStartedView {
    /** The screen's arguments: "errorType"/"errorMsg" when a failed registration rebuilt it. */
    Bundle getArguments();

    /**
     * The email and name are returned trimmed by the fragment, and the password is returned as
     * typed.
     */
    String getEmail();

    String getName();

    String getPassword();

    String getCountry();

    String getLanguage();

    void fillEmail(String email);

    void fillName(String name);

    void fillPassword(String password);

    void setCountry(String country);

    void setCountryOptionEnabled(boolean enabled);

    void setLanguage(String language);

    void setLanguageOptionEnabled(boolean enabled);

    void showMessage(int resId);

    void showDefaultState();

    /**
     * The fragment also turns Submit on by itself whenever any of the three fields is edited.
     */
    void setSubmitEnabled(boolean enabled);

    void resetFieldErrors();

    void showEmailError(String message);

    void showNameError(String message);

    void showPasswordError(String message);

    void showErrorSnackBar(String message);

    void showErrorDialog(String title, String message);

    void showNoNetworkSnackBar();

    void hideKeyboard();

    void showProgressBar();

    void hideProgressBar();

    void openNextScreen();

    void openVerificationScreen();

    void showFallbackScreen();

    void showRegistrationStarted();

    void showSocialLoginSection();

    void setSocialLoginAvailable(boolean available);

    void setSocialButtonsVisible(boolean visible);

    void resetSocialButtons();

    void showGoogleButton();

    void showFacebookButton();

    /**
     * The fragment passes the token it gets, or null, on to the presenter's signInWithSocial.
     */
    void startSocialLogin(SocialLoginProvider provider);

    void registerWithSocial(String token, String channelId, SocialLoginProvider provider);

    void requestSmartLockCredentials();

    void handleViewReady();

    void handleViewPaused();

    void handleViewStopped();
}
