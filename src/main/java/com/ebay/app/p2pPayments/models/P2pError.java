/*
 * Parcelable description of a failed P2P request, holding an error code, message and provider that
 * are set through P2pErrorBuilder and read back through getters. writeToParcel and the Parcel
 * constructor both use the order message, provider, code. isRecoverable treats only the
 * network-failure code as worth retrying.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.networking.api.ApiErrorCode;

public class P2pError implements Parcelable {
    public static final Parcelable.Creator<P2pError> CREATOR = new Parcelable.Creator<P2pError>() {
        @Override
        public P2pError createFromParcel(Parcel source) {
            return new P2pError(source);
        }

        @Override
        public P2pError[] newArray(int size) {
            return new P2pError[size];
        }
    };
    private String errorCode;
    private String errorMessage;
    private String provider;

    public static P2pErrorBuilder builder() {
        return new P2pErrorBuilder();
    }

    public P2pError() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them; swapping two would silently put
     * the message into provider and so on.
     */
    protected P2pError(Parcel in) {
        this.errorMessage = in.readString();
        this.provider = in.readString();
        this.errorCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorMessage);
        dest.writeString(this.provider);
        dest.writeString(this.errorCode);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isNotPaypal() {
        // Also true when no provider was set, since null never equals "paypal". The match is
        // case-sensitive.
        return !"paypal".equals(provider);
    }

    public String getErrorCode() { return errorCode; }

    /**
     * A failure without an answer from the service (no network) may pass when tried again.
     */
    public boolean isRecoverable() {
        // Compares the stored string with the enum's text, so a null code or any other text gives
        // false.
        return ApiErrorCode.NETWORK_FAILURE_ERROR.toString().equals(errorCode);
    }

    public static class P2pErrorBuilder {

        private String errorCode;
        private String errorMessage;
        private String provider;

        public P2pErrorBuilder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public P2pErrorBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public P2pErrorBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Fields are copied as they are; any that were not set stay null.
         */
        public P2pError build() {
            P2pError error = new P2pError();
            error.errorCode = this.errorCode;
            error.errorMessage = this.errorMessage;
            error.provider = this.provider;

            return error;
        }
    }
}
