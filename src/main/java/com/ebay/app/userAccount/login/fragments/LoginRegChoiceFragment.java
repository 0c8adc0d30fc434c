package com.ebay.app.userAccount.login.fragments;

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
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.login.LoginProvider;

/**
 * First account screen: log in with an existing account, or register a new one, under the reason
 * the login was asked for, if given. Log in shows the market's login form on top (Back returns
 * here); Register opens the registration screen.
 */
public class LoginRegChoiceFragment extends BaseFragment {

    private static final String REGISTRATION_ACTIVITY = "com.ebay.app.userAccount.register.activities.RegistrationActivity";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_reg_choice, container, false);
        view.findViewById(R.id.loginChoiceButton).setOnClickListener(v -> showLoginForm());
        view.findViewById(R.id.registerChoiceButton).setOnClickListener(v -> openRegistration());
        // why the login is asked for (BaseActivity2.gotoLoginActivity's message), if a screen said
        Bundle args = requireActivity().getIntent().getBundleExtra("args");
        String message = args == null ? null : args.getString("loginMessage");
        TextView messageView = view.findViewById(R.id.loginMessage);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return view;
    }

    private void showLoginForm() {
        LoginProvider provider = AppConfig.getInstance().loginProvider();
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content, provider.initialFragment(), provider.fragmentTag())
                .addToBackStack(null)
                .commit();
    }

    private void openRegistration() {
        Intent intent = new Intent().setClassName(requireContext(), REGISTRATION_ACTIVITY);
        if (getActivity() != null && getActivity().getIntent().getExtras() != null) {
            intent.putExtras(getActivity().getIntent().getExtras());
        }
        startActivity(intent);
    }
}
