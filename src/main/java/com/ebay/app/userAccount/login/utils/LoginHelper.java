package com.ebay.app.userAccount.login.utils;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.userAccount.login.activities.ResetPasswordView;

/** Checks a new password: long enough, not too long, and typed the same twice. */
public class LoginHelper {

    private final ResetPasswordView view;

    public LoginHelper(ResetPasswordView view) {
        this.view = view;
    }

    /** Sets or clears the field errors; true when the password can be sent. */
    public boolean validate() {
        String password = view.getNewPassword();
        AppConfig config = AppConfig.getInstance();
        view.setPasswordError(null);
        view.setConfirmError(null);
        if (password.length() < config.getPasswordMinLength()) {
            view.setPasswordError(AppContext.getContext().getString(R.string.Registration_min_chars, String.valueOf(config.getPasswordMinLength())));
            return false;
        }
        if (password.length() > config.getPasswordMaxLength()) {
            view.setPasswordError(AppContext.getContext().getString(R.string.Registration_max_chars, String.valueOf(config.getPasswordMaxLength())));
            return false;
        }
        if (!password.equals(view.getConfirmPassword())) {
            view.setConfirmError(AppContext.getContext().getString(R.string.PasswordsDoNotMatch));
            return false;
        }
        return true;
    }
}
