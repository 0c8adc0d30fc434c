/*
 * Registration reply read by Gson, giving the new account's id and email; there are no setters, so
 * only deserialization fills the fields.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiUserRegistrationResponse {

    @Expose
    @SerializedName("id")
    private String mId;
    @Expose
    @SerializedName("email")
    private String mEmail;

    public String getEmail() {
        return mEmail;
    }

    public String getId() {
        return mId;
    }
}
