/*
 * Result of a registration attempt: the email and id are fixed at construction, and the error
 * message, error field and HTTP code are filled in only through Builder.build(). An object made
 * with the public constructor therefore has a null message and field and a code of 0. Builder
 * setters return the builder so calls can be chained before build().
 */
package com.ebay.app.userAccount.models;

/**
 * Result of a user registration, with error details if it failed.
 */
public class UserRegistration {
    private final String mEmail;
    private final String mId;
    private String mErrorMessage;
    private RegistrationField mErrorField;
    /**
     * Stays 0 when no code was set on the builder.
     */
    private int mHttpErrorCode;

    public static Builder getBuilder(String email, String id) {
        return new Builder(email, id);
    }

    public UserRegistration(String email, String id) {
        mEmail = email;
        mId = id;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getId() {
        return mId;
    }

    public int getHttpCode() {
        return mHttpErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public RegistrationField getErrorField() {
        return mErrorField;
    }

    public enum RegistrationField {NAME, EMAIL, PASSWORD, UNKNOWN}

    /**
     * Builder for a UserRegistration.
     */
    public static class Builder {
        private final String email;
        private final String id;
        private String errorMessage;
        private RegistrationField errorField;
        private int httpErrorCode;

        /**
         * Package-private, so code outside this package obtains a builder through getBuilder.
         */
        Builder(String email, String id) {
            this.email = email;
            this.id = id;
        }

        public Builder setErrorMessage(String msg) {
            errorMessage = msg;
            return this;
        }

        public Builder setErrorField(RegistrationField field) {
            errorField = field;
            return this;
        }

        public Builder setErrorCode(int httpCode) {
            httpErrorCode = httpCode;
            return this;
        }

        public UserRegistration build() {
            // Each call creates a new instance from the builder's current values, so one builder
            // can produce several results. The private fields are written directly, which the
            // nested class is allowed to do.
            UserRegistration obj = new UserRegistration(email, id);
            obj.mErrorMessage = errorMessage;
            obj.mErrorField = errorField;
            obj.mHttpErrorCode = httpErrorCode;

            return obj;
        }
    }

}
