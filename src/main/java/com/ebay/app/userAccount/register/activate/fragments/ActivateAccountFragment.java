package com.ebay.app.userAccount.register.activate.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * Shown over Home while a registered account waits for activation: asks the user to open the
 * activation e-mail. Dismissing it returns to Home.
 */
public class ActivateAccountFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activate_account, container, false);
        String email = UserAccountManager.getInstance().getEmail();
        ((TextView) view.findViewById(R.id.activateAccountMessage))
                .setText(getString(R.string.register_check_email, email == null ? "" : email));
        view.findViewById(R.id.activateAccountDismiss).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return view;
    }
}
