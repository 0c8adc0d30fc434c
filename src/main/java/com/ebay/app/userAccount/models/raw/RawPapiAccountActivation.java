/*
 * Carries an account activation token as a Gson JSON object with a single token property, which is
 * set only through the constructor.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiAccountActivation {
    @Expose
    @SerializedName("token")
    private String mToken;

    public String getToken() {
        return mToken;
    }

    public RawPapiAccountActivation(String token) {
        mToken = token;
    }

}
