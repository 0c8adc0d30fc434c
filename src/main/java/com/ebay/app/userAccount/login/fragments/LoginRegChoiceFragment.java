package com.ebay.app.userAccount.login.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.login.LoginProvider;

/**
 * First account screen: log in with an existing account, or register a new one. Log in shows the
 * market's login form on top (Back returns here); Register opens the registration screen.
 */
public class LoginRegChoiceFragment extends BaseFragment {

    private static final String REGISTRATION_ACTIVITY = "com.ebay.app.userAccount.register.activities.RegistrationActivity";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_reg_choice, container, false);
        view.findViewById(R.id.loginChoiceButton).setOnClickListener(v -> showLoginForm());
        view.findViewById(R.id.registerChoiceButton).setOnClickListener(v -> openRegistration());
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
