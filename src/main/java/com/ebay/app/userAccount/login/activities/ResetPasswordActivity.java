/*
 * Handles a password-reset link. In onResume it reads the id, signature and auth code from the
 * launch URI. It then either asks UserAccountManager to resolve the user for that token, or shows
 * the greeting straight away. The form stays hidden behind a progress bar until showGreeting
 * reveals it. Submitting a validated password sends the reset, and the OK button on the success
 * dialog logs the user in and goes home. Token or lookup failures send the user to
 * ForgotPasswordActivity. Reset and login listeners are added in onResume and removed in onPause,
 * and the email and nickname persist across recreation.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.LoginTrackingHelper;
import com.ebay.app.userAccount.login.models.LoginUserInfo;
import com.ebay.app.userAccount.login.LoginStateManager;
import com.ebay.app.userAccount.login.utils.LoginHelper;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.core.utils.StringUtils;

public class ResetPasswordActivity extends BaseActivity
        implements BaseDialogFragment.DialogCallback, BaseDialogFragment.NetworkFailureListener,
        UserAccountManager.ResetListener, UserAccountManager.LoginListener, ResetPasswordView {

    private String resetSignature;
    private String resetId = "";
    /**
     * An empty value means no user info is loaded yet, which makes onResume request the token
     * lookup.
     */
    private String userEmail = "";
    private String userNickname;
    /**
     * The two dialog tags route OK clicks in onClick to the forgot-password screen or to
     * autoLogin.
     */
    private String tokenFailureDialogTag = "resetPasswordTokenFailureDialog";
    private String successDialogTag = "resetPasswordSuccessDialog";

    private TextView greetingView;
    private TextView instructionView;

    private LoginHelper loginHelper;
    private MaterialEditText passwordField;
    private MaterialEditText confirmPasswordField;
    private String authCode;

    @Override
    public View getRootView() {
        return findViewById(R.id.reset_password_root_view);
    }

    private void setupActionBar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.forgot_password_title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AnalyticsTracker().trackScreen("PasswordResetForm");

        setContentView(R.layout.reset_password);
        // Everything except the progress bar stays hidden until showGreeting succeeds.
        hideFormViews();

        setupActionBar();
        // setupActionBar sets the forgot-password title, and this call then replaces it with the
        // reset title.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.reset_password_title);
        }

        passwordField = (MaterialEditText) findViewById(R.id.password1);
        passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        ToastUtils.setupPasswordField(passwordField);
        confirmPasswordField = (MaterialEditText) findViewById(R.id.password2);
        confirmPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        ToastUtils.setupPasswordField(confirmPasswordField);

        loginHelper = new LoginHelper(this);

        Button resetButton = (Button) findViewById(R.id.btnResetInResetPassword);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validate() returns false, nothing is submitted.
                if (loginHelper.validate()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    submitReset();
                }
            }
        });

        greetingView = (TextView)findViewById(R.id.greeting);
        instructionView = (TextView)findViewById(R.id.instruction);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("mUserEmail", userEmail);
        // After recreation the restored email is non-empty, so onResume shows the greeting instead
        // of repeating the token lookup.
        outState.putString("mUserNickname",userNickname);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        if (savedInstanceState != null){
            userEmail = savedInstanceState.getString("mUserEmail");
            userNickname = savedInstanceState.getString("mUserNickname");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void hideFormViews() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_actionbar).setVisibility(View.GONE);
        findViewById(R.id.greeting).setVisibility(View.GONE);
        findViewById(R.id.instruction).setVisibility(View.GONE);
        findViewById(R.id.password1).setVisibility(View.GONE);
        findViewById(R.id.password2).setVisibility(View.GONE);
        findViewById(R.id.btnResetInResetPassword).setVisibility(View.GONE);
    }

    private void showFormViews() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.toolbar_actionbar).setVisibility(View.VISIBLE);
        findViewById(R.id.greeting).setVisibility(View.VISIBLE);
        findViewById(R.id.instruction).setVisibility(View.VISIBLE);
        findViewById(R.id.password1).setVisibility(View.VISIBLE);
        findViewById(R.id.password2).setVisibility(View.VISIBLE);
        findViewById(R.id.btnResetInResetPassword).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        Uri launchData = intent.getData();
        // A launch with no URI redirects at once with the generic reset error message.
        if (launchData == null) {
            showErrorAndRedirect(getString(R.string.ResetPasswordError));

        } else {
            // getQueryParameter gives null for a parameter that is absent, so resetId, signature
            // or authCode can be null here.
            this.resetId = launchData.getQueryParameter("id");
            resetSignature = launchData.getQueryParameter("signature");
            // The name of the auth code query parameter comes from AppConfig, not a fixed key.
            authCode = launchData.getQueryParameter(AppConfig.getInstance().getAuthCodeParameter().getName());

            // The casts select the addListener overload for each listener interface.
            UserAccountManager.getInstance().addListener((UserAccountManager.ResetListener) this);
            UserAccountManager.getInstance().addListener((UserAccountManager.LoginListener) this);

            // Example: on a fresh launch userEmail is "" and, with token reset enabled, the token
            // is sent and the result returns through the listener callbacks. After a rotation the
            // restored email skips the lookup. With token reset disabled, showGreeting gets a null
            // nickname and falls back to greeting by resetId.
            if (StringUtils.isEmpty(this.userEmail) && AppConfig.getInstance().isTokenResetEnabled()) {
                UserAccountManager.getInstance().resetPassword(resetId, authCode, resetSignature);
            } else {
                this.showGreeting(userNickname, resetId);
            }
        }
    }


    @Override
    protected void onPause() {
        UserAccountManager.getInstance().removeStateListener(this);

        UserAccountManager.getInstance().removeListener((UserAccountManager.LoginListener) this);
        // Login state held by LoginStateManager is cleared on every pause.
        LoginStateManager.getInstance().clear();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        trackCancel();
        // Back tracks a cancel and opens the parent, then finishes; the Up button below does the
        // same without calling finish.
        this.goToParentActivity();
        this.finish();
    }

    private void trackCancel() {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setScreen("PasswordResetForm")
                        .setReferrer("PasswordResetForm")
                        .trackEvent("PasswordResetCancel");
    }

    private void submitReset() {
        new AnalyticsTracker().setScreen("PasswordResetForm")
                .setReferrer("PasswordResetForm")
                .trackEvent("PasswordResetAttempt");
        // userEmail can still be empty here when only the reset id is known.
        UserAccountManager.getInstance().resetPassword(userEmail, resetId, passwordField.getText().toString().trim(), authCode, resetSignature);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            trackCancel();
            goToParentActivity();
            return true;
        }
    }

    private void showGreeting(String nickname, String userId){
        ViewGroup.MarginLayoutParams instructionLayoutParams = (ViewGroup.MarginLayoutParams) instructionView.getLayoutParams();

        String greeting = nickname;
        // Fallback example: with nickname null and userId "123" the greeting uses "123". If both
        // are empty, the user is sent to the forgot-password screen.
        if (nickname == null || nickname.equals("")){
            greeting = userId;
        }

        if (!TextUtils.isEmpty(greeting)) {
            greetingView.setText(String.format(getString(R.string.ResetPasswordGreeting), greeting));
            // Only the top margin changes, to 0 dp; the other margins keep their values.
            instructionLayoutParams.setMargins(instructionLayoutParams.leftMargin, ToastUtils.dpToPx(this, 0),
                    instructionLayoutParams.rightMargin, instructionLayoutParams.bottomMargin);
            instructionView.setLayoutParams(instructionLayoutParams);
            showFormViews();
            greetingView.setVisibility(View.VISIBLE);
        } else {
            goToForgotPassword();
        }
    }

    @Override
    public void onRequestStarted() {
        showBlockingProgressBar();
    }

    @Override
    public void onResetSucceeded() {
        hideBlockingProgressBar();

        // track success
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setScreen("PasswordForgotten")
                .setReferrer("PasswordResetForm")
                .trackEvent("PasswordResetSuccess");

        // make dialog
        BaseDialogFragment dialog = new DialogBuilder.Builder(successDialogTag)
                .setMessage(getString(R.string.ResetPasswordSuccess))
                .setPositiveButtonText(getString(R.string.OK))
                .setCallbackClass(getClass())
                .build();
        dialog.show(this, getSupportFragmentManager());
    }

    @Override
    public void onResetFailed(ApiError error) {
        new AnalyticsTracker().setScreen("PasswordResetForm")
                .setReferrer("PasswordResetForm")
                .addParam("error=" + error.getMessage())
                .trackEvent("PasswordResetFail");

        // A network failure only hides the progress bar and shows a snackbar, leaving the form.
        // Any other error shows its message in a dialog whose OK leads to the forgot-password
        // screen.
        if (error.getCode().equals(ApiErrorCode.NETWORK_FAILURE_ERROR)) {
            hideBlockingProgressBar();
            showNoNetworkSnackBar();
        } else {
            BaseDialogFragment dialog = new DialogBuilder.Builder(tokenFailureDialogTag)
                    .setMessage(error.getMessage())
                    .setPositiveButtonText(getString(R.string.OK))
                    .setCallbackClass(getClass())
                    .build();
            dialog.show(this, getSupportFragmentManager());
        }
    }

    @Override
    public void onUserInfoLoaded(LoginUserInfo userInfo) {
        // User info counts as valid only with a non-null id and email; the email then replaces the
        // id as the greeting fallback.
        if (userInfo != null && userInfo.getId() != null && userInfo.getEmail() != null)     {
            this.userNickname = userInfo.getNickname();
            this.userEmail = userInfo.getEmail();
            showGreeting(this.userNickname, this.userEmail);
        } else {
            // Without usable info, a logged-in user goes home and anyone else goes to
            // forgot-password.
            if(UserAccountManager.getInstance().isLoggedIn()) {
                goHome();
            } else {
                goToForgotPassword();
            }
        }
    }

    @Override
    public void onRequestFailed(ApiError error) {
        hideBlockingProgressBar();

        new AnalyticsTracker().setScreen("PasswordResetForm")
                .setReferrer("PasswordResetForm")
                .addParam("error=" + error.getMessage())
                .trackEvent("PasswordResetFail");

        // The message is put under greeting_message in a Bundle, passed as the "args" extra of the
        // forgot-password intent.
        showErrorAndRedirect(error.getMessage());
    }

    private void showErrorAndRedirect(String message){
        Bundle arguments = new Bundle();
        arguments.putString("greeting_message",message);
        Intent forgotPasswordActivity = new Intent(this, ForgotPasswordActivity.class);
        forgotPasswordActivity.putExtra("args", arguments);
        startActivity(forgotPasswordActivity);
        this.finish();
    }

    @Override
    public void onClick(String tag, int button, Bundle data) {
        if (tag.equals(tokenFailureDialogTag)) {
            goToForgotPassword();
        } else if (tag.equals(successDialogTag)){
            autoLogin();
        }
    }

    private void autoLogin() {


        // If the user isn't already logged in then log them in.
        if (UserAccountManager.getInstance().isLoggedIn()){

            // The user is already logged in, so just go home.
            goHome();
            // Returning here skips the login attempt and its tracking.
            return;
        }

        // The user is not logged in, so try and log them in.
        new AnalyticsTracker().withLoginState().setScreen(LoginTrackingHelper.getSource(this)).trackEvent("LoginAttempt");
        LoginCredentials credentials;
        // With no known email, the reset id is used as the login identifier, together with the
        // password still in the field.
        if (StringUtils.isEmpty(userEmail)) {
            credentials = new LoginCredentials(resetId, getNewPassword(),
                    null, null, false);
        } else {
            credentials = new LoginCredentials(userEmail, getNewPassword(),
                    null, null, false);
        }
        // The outcome arrives in onLoginComplete.
        UserAccountManager.getInstance().login(credentials, null, LoginTrackingHelper.getSource(this));
    }

    @Override
    public void onDialogViewCreated(String tag, View dialogView, Bundle data) {
        // No dialog view to bind
    }

    @Override
    public void onLoginComplete(boolean failure) {
        // The home screen opens whether failure is true or false.
        goHome();
    }

    private void goHome() {
        Intent homeActivity = new Intent(this, HomeActivity.class);
        startActivity(homeActivity);
        finish();
    }

    private void goToForgotPassword() {
        Intent forgotPasswordActivity = new Intent(this, ForgotPasswordActivity.class);
        startActivity(forgotPasswordActivity);
        finish();
    }

    @Override
    public String getNewPassword() {
        return passwordField.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordField.getText().toString().trim();
    }

    @Override
    public void setPasswordError(String message) {
        passwordField.setError(message);
    }

    @Override
    public void setConfirmError(String message) {
        confirmPasswordField.setError(message);
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {

    }
}
