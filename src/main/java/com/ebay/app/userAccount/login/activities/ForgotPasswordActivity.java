/*
 * Collects an email address, validates it, asks UserAccountManager to send a password reset, and
 * then shows a success or failure dialog. A launch extra switches the screen to create-password
 * mode, which changes the greeting and the title. A greeting_message argument is shown in red as
 * an error. The manager listener is added in onResume and removed in onPause, so request callbacks
 * arrive only while the screen is resumed. requestSent and emailAddress survive recreation through
 * saved state. Both dialogs use this class as callback and view listener, and their tags select
 * how the shared layout is filled and what a click does.
 */
package com.ebay.app.userAccount.login.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.common.fragments.dialogs.DialogViewBinder;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.LoginTrackingHelper;

public class ForgotPasswordActivity extends BaseActivity
    implements BaseDialogFragment.DialogCallback, BaseDialogFragment.NetworkFailureListener,
        DialogViewBinder.ViewListener, UserAccountManager.RequestListener{

    /**
     * Gates handleResetError: failure callbacks are acted on only after this activity sent a
     * request.
     */
    private boolean requestSent = false;

    /**
     * Trimmed address captured on submit and formatted into the success dialog text.
     */
    private String emailAddress;
    private MaterialEditText emailField;

    private TextView greetingView;
    private boolean createPasswordMode = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password);

        // Parse data from the starting intent
        Intent startingIntent = getIntent();
        if (startingIntent != null){
            Bundle args = startingIntent.getExtras();
            if (args != null){
                // A missing key defaults to false, which is normal forgot-password mode.
                createPasswordMode = args.getBoolean("createPasswordForFacebookUser", false);
            }
        }

        // Show the error from a password reset fail if there is one
        greetingView = (TextView)findViewById(R.id.greeting);
        // The greeting message comes from getArguments(), not from the starting intent extras read
        // above.
        Bundle args = getArguments();
        if (greetingView != null){
            if (args != null && args.containsKey("greeting_message")){
                greetingView.setText(args.getString("greeting_message"));
                greetingView.setTextColor(getResources().getColor(R.color.errorRed));
            }

            // This runs after the error text, so in create-password mode it replaces any
            // greeting_message but keeps the red colour already set.
            if (createPasswordMode){
                greetingView.setText(getString(R.string.create_password_text));
            }
        }

        // Restore the saved request state, otherwise track the start of the reset flow
        if(savedInstanceState != null) {
            // Tracking runs only on first creation, so a rotation does not log a second
            // PasswordResetBegin.
            requestSent = savedInstanceState.getBoolean("sentRequest");
            emailAddress = savedInstanceState.getString("emailAddress");
        } else {
            AnalyticsTracker analyticsTracker = new AnalyticsTracker().withLoginState();
            String screenName = "PasswordForgotten";
            analyticsTracker.setScreen(screenName).trackEvent("PasswordResetBegin");
        }

         // Setup the action bar
        setupActionBar();

        emailField = (MaterialEditText) findViewById(R.id.emailAddress);

        emailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        emailField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        Button resetButton = (Button) findViewById(R.id.btnResetInForgotPassword);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validation fails, the field keeps its error and no request is sent.
                if (validateEmail()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The address is trimmed the same way validateEmail trims it, so the checked
                    // value is the one sent.
                    emailAddress = emailField.getText().toString().trim();
                    sendResetRequest();
                }
            }
        });
    }

    private void setupActionBar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolBar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            if (createPasswordMode) {
                actionBar.setTitle(R.string.create_password_title);
            } else {
                actionBar.setTitle(R.string.forgot_password_title);
            }
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.forgot_password_root_view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the request state and the email address
        super.onSaveInstanceState(outState);
        outState.putBoolean("sentRequest", requestSent);
        outState.putString("emailAddress", emailAddress);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with addListener in onResume, so a paused screen gets no callbacks.
        UserAccountManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        UserAccountManager.getInstance().addListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            // Up finishes this screen instead of navigating to a parent.
            finish();
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestStarted() {
        // The blocking progress bar is hidden again in both handleResetError and
        // showSuccessDialog.
        showBlockingProgressBar();
    }

    @Override
    public void onRequestSucceeded() {
        // a reset request has succeeded so show the success dialog
        showSuccessDialog();
    }

    @Override
    public void onRequestFailed(ApiError error) {
        handleResetError(error);
    }

    private void sendResetRequest() {
        // Set before the call so that a failure callback arriving from the manager is not ignored.
        requestSent = true;
        UserAccountManager.getInstance().requestPasswordReset(emailAddress);
    }

    private void handleResetError(ApiError error) {
        hideBlockingProgressBar();

        // The progress bar is hidden first, so even an ignored error leaves the screen usable.
        if (!requestSent) {
            return;
        }

        // Only NO_MATCHING_EMAIL_ERROR gets the failure dialog; every other error code is shown as
        // the no-network snackbar.
        if(error.getCode().equals(ApiErrorCode.NO_MATCHING_EMAIL_ERROR)) {
            String dialogTag = "forgotPasswordFailureDialog";
            BaseDialogFragment dialog = new DialogBuilder.Builder(dialogTag)
                    .setPositiveButtonText(getString(R.string.OK))
                    .setCallbackClass(getClass()).setLayout(R.layout.forgot_password_result).setViewListenerClass(getClass()).build();
            dialog.show(this, getSupportFragmentManager());
        } else {
            showNoNetworkSnackBar();
        }
    }

    private void showSuccessDialog() {
        hideBlockingProgressBar();

        // The screen value is the login source from LoginTrackingHelper, with this screen as
        // referrer.
        AnalyticsTracker analyticsTracker = new AnalyticsTracker().setReferrer("PasswordForgotten").setScreen(LoginTrackingHelper.getSource(this));
        analyticsTracker.trackEvent("PasswordResetSent");

        String dialogTag = "forgotPasswordSuccessDialog";
        BaseDialogFragment dialog = new DialogBuilder.Builder(dialogTag)
                .setPositiveButtonText(getString(R.string.OK))
                .setCallbackClass(getClass()).setLayout(R.layout.forgot_password_result).setViewListenerClass(getClass()).build();
        dialog.show(this, getSupportFragmentManager());
    }

    private boolean validateEmail() {
        String email = emailField.getText().toString().trim();

        // An invalid address shows the "Invalid" string on the field; a valid one clears any
        // earlier error.
        if (DeviceUtils.isValidEmail(email)) {
            emailField.setError(null);
            return true;
        } else {
            emailField.setError(getString(R.string.Invalid));
            return false;
        }
    }

    @Override
    public void onClick(String tag, int button, Bundle data) {
        // Only the success dialog closes the screen; dismissing the failure dialog leaves the form
        // open for another attempt.
        if(tag.equals("forgotPasswordSuccessDialog")) {
            finish();
        }
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle data) {}

    @Override
    public void onDialogViewCreated(String tag, View dialogView, Bundle data) {
        ImageView dialogImage = (ImageView)dialogView.findViewById(R.id.logo);
        TextView forgotPasswordText = (TextView) dialogView.findViewById(R.id.forgot_password_text);

        // Both dialogs inflate the same layout, and the tag picks the icon, its tint and the text.
        // For example, the success message is the forgot_password_success format string with
        // emailAddress substituted.
        if(tag.equals("forgotPasswordFailureDialog")) {
            dialogImage.setImageDrawable(ToastUtils.getTintedDrawable(R.drawable.ic_forgot_password_failure, R.color.errorRed));
            forgotPasswordText.setText(getResources().getString(R.string.forgot_password_failure));
        } else if (tag.equals("forgotPasswordSuccessDialog")) {
            // Get the correct forgot password text and apply color to the image
            String forgotPasswordFormatString = getResources().getString(R.string.forgot_password_success);
            String forgotPasswordMessage = String.format(forgotPasswordFormatString, emailAddress);
            dialogImage.setImageDrawable(ToastUtils.getTintedDrawable(R.drawable.ic_forgot_password_success, R.color.primaryDark));
            forgotPasswordText.setText(forgotPasswordMessage);
        }
    }
}
