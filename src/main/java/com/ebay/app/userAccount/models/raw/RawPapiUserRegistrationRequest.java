/*
 * Request body for creating an account, with @Expose on each of its five fields. The Builder takes
 * email and password up front, collects the optional display name and both opt-ins, and build()
 * copies them into a new request.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiUserRegistrationRequest {

    @Expose
    @SerializedName("email")
    private String mEmail;
    @Expose
    @SerializedName("password")
    private String mPassword;
    @Expose
    @SerializedName("displayName")
    private String mDisplayName;
    @Expose
    @SerializedName("marketingEmailOptIn")
    private Boolean mMarketingEmailOptIn;
    @Expose
    @SerializedName("notificationEmailOptIn")
    private Boolean mNotificationEmailOptIn;

    /**
     * Entry point for callers outside this package, since the Builder constructor is
     * package-private.
     */
    public static Builder getBuilder(String email, String password) {
        return new Builder(email, password);
    }

    /**
     * Sets only email and password, leaving the display name and both opt-ins null unless build()
     * fills them.
     */
    public RawPapiUserRegistrationRequest(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    public static class Builder {

        private final String email;
        private final String password;
        private String displayName;
        /**
         * Primitive booleans default to false, so a built request always carries non-null opt-ins,
         * false unless set.
         */
        private boolean marketingEmailOptIn;
        private boolean notificationEmailOptIn;

        Builder(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setMarketingEmailOptin(boolean optIn) {
            this.marketingEmailOptIn = optIn;
            return this;
        }

        public Builder setNotificationEmailOptin(boolean optIn) {
            this.notificationEmailOptIn = optIn;
            return this;
        }

        public RawPapiUserRegistrationRequest build() {
            RawPapiUserRegistrationRequest request = new RawPapiUserRegistrationRequest(email, password);
            request.mDisplayName = displayName;
            // Autoboxes the builder's boolean into the Boolean field.
            request.mMarketingEmailOptIn = marketingEmailOptIn;
            request.mNotificationEmailOptIn = notificationEmailOptIn;
            return request;
        }
    }

}
