/*
 * Builds the login form, checks the e-mail and password on the device, then hands them to
 * UserAccountManager.login with this fragment as the listener. The answer comes back through
 * onLoginComplete, which reads the failure from the shared LoginStateManager rather than from the
 * callback. The blocking progress bar goes up just before the request and comes down when the
 * answer arrives, so each submit that passes the checks should be met by one callback.
 */
package com.ebay.app.userAccount.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.LoginStateManager;
import com.ebay.app.userAccount.login.LoginTrackingHelper;
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity;
import com.ebay.app.userAccount.models.LoginCredentials;

/**
 * The e-mail and password login form. A failed login shows the server's error on the form; a
 * successful one is handled by the hosting account screen, which moves on.
 */
public class LoginFragment extends BaseFragment implements UserAccountManager.LoginListener {

    /**
     * These three views are set in onCreateView, and submit and onLoginComplete use them, so both
     * run only once the view exists.
     */
    private EditText emailField;
    private EditText passwordField;
    private TextView errorView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        emailField = view.findViewById(R.id.loginEmail);
        passwordField = view.findViewById(R.id.loginPassword);
        errorView = view.findViewById(R.id.loginError);
        Bundle args = getArguments();
        // A non-null "UsernameHint" argument fills in the e-mail field; without it the field keeps
        // what the layout gives.
        if (args != null && args.getString("UsernameHint") != null) {
            emailField.setText(args.getString("UsernameHint"));
        }
        view.findViewById(R.id.loginButton).setOnClickListener(v -> submit());
        view.findViewById(R.id.forgotPasswordLink).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ForgotPasswordActivity.class)));
        return view;
    }

    private void submit() {
        // The e-mail is trimmed so that stray spaces do not fail the check. The password is not
        // trimmed, so spaces stay part of it.
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Hides the last failure before a new try, so an old server message does not sit beside a
        // new field error.
        errorView.setVisibility(View.GONE);
        // Only the first failing field is marked, and the method returns before any tracking or
        // network call.
        if (!DeviceUtils.isValidEmail(email)) {
            emailField.setError(getString(R.string.Invalid));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.Invalid));
            return;
        }
        // The source is worked out once and used for both the analytics event and the login call,
        // so the two always agree.
        String source = LoginTrackingHelper.getSource(requireActivity());
        new AnalyticsTracker().withLoginState().setScreen(source).trackEvent("LoginAttempt");
        ((BaseActivity) requireActivity()).showBlockingProgressBar();
        UserAccountManager.getInstance().login(new LoginCredentials(email, password), this, source);
    }

    @Override
    public void onLoginComplete(boolean failure) {
        // The answer can arrive after the fragment has left its activity, where requireActivity
        // would throw, so it stops here.
        if (!isAdded()) {
            return;
        }
        ((BaseActivity) requireActivity()).hideBlockingProgressBar();
        if (failure) {
            // Falls back to the LoginFailed text when no error is stored or its message is empty.
            // For example, an ApiError with message "" shows LoginFailed.
            ApiError error = LoginStateManager.getInstance().getLoginError();
            String message = error == null || TextUtils.isEmpty(error.getMessage())
                    ? getString(R.string.LoginFailed) : error.getMessage();
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
