package com.ebay.app.userAccount.models;

import com.ebay.core.utils.StringUtils;

/**
 * Class to hold the information required to activate a user's account.
 *
 */
public class UserAccountActivation {
    /** The verification code to use in the account activation. */
    private final String mToken;

    /** The signature of the verification code. */
    private final String mSignature;

    public UserAccountActivation(String token) {
        // This is a token-only activation: the signature stays null.
        mToken = token;
        mSignature = null;
    }

    /**
     * The signature may still be empty. hasSignature decides from the stored value through
     * StringUtils.isEmpty, not from which constructor was used.
     */
    public UserAccountActivation(String token, String signature) {
        mToken = token;
        mSignature = signature;
    }

    /** @return The verification code to use in the account activation. */
    public String getToken() {
        return mToken;
    }

    /** @return  The signature of the verification code. */
    public String getSignature() {
        return mSignature;
    }

    /** @return Whether or not the activation information contains a signature. */
    public boolean hasSignature() {
        return !StringUtils.isEmpty(mSignature);
    }
}
