package com.ebay.app.userAccount.register.activate.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.models.UserAccountActivation;

/**
 * Activates a new account from the link in the activation e-mail: the link's token and signature
 * (arguments "token", "signature") go to the server. Once activated the user is sent to log in;
 * without a token the screen asks the user to open the e-mail sent to "Email".
 */
public class ActivationFragment extends BaseFragment {

    private TextView messageView;
    private View progressView;
    private boolean activationPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activation token works once: the call on its way outlives a rotation, and its
        // answer reaches this same fragment once it is attached again.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activation_fragment, container, false);
        messageView = view.findViewById(R.id.activationMessage);
        progressView = view.findViewById(R.id.activationProgress);
        view.findViewById(R.id.activationLoginButton).setOnClickListener(v -> goToLogin(null));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String token = args.getString("token");
        String signature = args.getString("signature");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(signature)) {
            String email = args.getString("Email");
            messageView.setText(getString(R.string.register_check_email, email == null ? "" : email));
            return;
        }
        if (savedInstanceState == null) {
            activate(token, signature);
        } else if (activationPending) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void activate(String token, String signature) {
        activationPending = true;
        progressView.setVisibility(View.VISIBLE);
        UserAccountManager.getInstance().activateAccount(token, signature, new ApiCallback<UserAccountActivation>() {
            @Override
            public void onSuccess(UserAccountActivation result) {
                activationPending = false;
                if (isAdded()) {
                    progressView.setVisibility(View.GONE);
                    goToLogin(getString(R.string.register_account_activated));
                }
            }

            @Override
            public void onFail(ApiError error) {
                activationPending = false;
                if (isAdded()) {
                    progressView.setVisibility(View.GONE);
                    messageView.setText(TextUtils.isEmpty(error.getMessage())
                            ? getString(R.string.register_activation_failed) : error.getMessage());
                }
            }
        });
    }

    /** The login form, with the activation message shown as a toast when there is one. */
    private void goToLogin(String activationMessage) {
        Bundle loginArgs = new Bundle();
        loginArgs.putBoolean("userLoginOnly", true);
        if (activationMessage != null) {
            loginArgs.putString("userActivation", activationMessage);
        }
        Intent intent = new Intent(requireContext(), LoginActivity.class);
        intent.putExtra("args", loginArgs);
        startActivity(intent);
        requireActivity().finish();
    }
}
