/*
 * Pairs a contact method's name with an enabled flag for Gson JSON mapping. getInstance is the
 * only way to set both fields in code.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiContactMethod {

    @SerializedName("name")
    @Expose
    private String mName;
    /**
     * A boxed Boolean, so isEnabled can return null. Writing if (m.isEnabled()) then throws
     * NullPointerException when the flag was absent.
     */
    @SerializedName("enabled")
    @Expose
    private Boolean mEnabled;

    /**
     * access to static constructor.
     */
    public static RawPapiContactMethod getInstance(String name, Boolean enabled) {
        RawPapiContactMethod contact = new RawPapiContactMethod();
        contact.mName = name;
        contact.mEnabled = enabled;
        return contact;
    }

    /**
     * @return The name
     */
    public String getName() {
        return mName;
    }

    /**
     * @return The enabled
     */
    public Boolean isEnabled() {
        return mEnabled;
    }
}
