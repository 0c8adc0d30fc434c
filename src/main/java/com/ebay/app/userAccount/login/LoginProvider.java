package com.ebay.app.userAccount.login;

import androidx.fragment.app.Fragment;

import com.ebay.app.userAccount.login.fragments.LoginFragment;

/** Which login form the market uses: the e-mail and password form. */
public class LoginProvider {

    public Fragment initialFragment() {
        return new LoginFragment();
    }

    /** The tag the form is shown under (BaseActivity2 tags a fragment with its class name). */
    public String fragmentTag() {
        return LoginFragment.class.getName();
    }
}
