/*
 * Shows the screen that follows a registration: a message built from the stored registration
 * e-mail, and a button that leaves for the home screen.
 */
package com.ebay.app.userAccount.register.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.activities.UserAccountBaseActivity;
import com.ebay.app.userAccount.register.RegistrationPrefs;

/** After a registration: the account waits for activation through the e-mailed link. */
public class RegistrationNextStepFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_next_step, container, false);
        ((TextView) view.findViewById(R.id.registrationNextStepMessage))
                .setText(getString(R.string.register_check_email, RegistrationPrefs.INSTANCE.getEmail()));
        // The cast requires the host to be a UserAccountBaseActivity.
        view.findViewById(R.id.registrationNextStepDone).setOnClickListener(v ->
                ((UserAccountBaseActivity) requireActivity()).navigateToHome());
        return view;
    }
}
