/*
 * Carries an ad poster's phone, name and email as JSON fields mapped by Gson. Its with-methods
 * each set one field and return the same object, so a caller can chain new
 * RawPapiContactInfo().withPhone(p).withEmail(e).
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiContactInfo {

    /**
     * All three fields are plain strings with no format checks here, and they are null when
     * absent.
     */
    @SerializedName("phone")
    @Expose
    private String mPhone;
    @SerializedName("posterName")
    @Expose
    private String mPosterName;
    @SerializedName("email")
    @Expose
    private String mEmail;

    /**
     * @return The phone
     */
    public String getPhone() {
        return mPhone;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * @return The posterName
     */
    public String getPosterName() {
        return mPosterName;
    }

    /**
     * @param phone The phone
     */
    public RawPapiContactInfo withPhone(String phone) {
        this.mPhone = phone;
        return this;
    }

    /**
     * @param email The email
     */
    public RawPapiContactInfo withEmail(String email) {
        this.mEmail = email;
        return this;
    }

    /**
     * @param posterName The posterName
     */
    public RawPapiContactInfo withPosterName(String posterName) {
        this.mPosterName = posterName;
        return this;
    }

}
