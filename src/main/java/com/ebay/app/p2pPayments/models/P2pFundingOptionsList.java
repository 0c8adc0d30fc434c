/*
 * Parcelable result of a funding-options lookup: an enabled flag, the options and an optional
 * step-up redirect. P2pFundingOptionsListBuilder takes the flag up front and then accepts the
 * options and a java.net.URI. At build time it wraps a non-null URI in a P2pStepUpRedirect, and
 * getStepUpUri unwraps it again as an android Uri. Parceling writes the flag as 1 or 0, then the
 * redirect, then the options.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.List;

public class P2pFundingOptionsList implements Parcelable {
    public static final Creator<P2pFundingOptionsList> CREATOR = new Creator<P2pFundingOptionsList>() {
        @Override
        public P2pFundingOptionsList createFromParcel( Parcel source ) {
            return new P2pFundingOptionsList( source );
        }

        @Override
        public P2pFundingOptionsList[] newArray( int size ) {
            return new P2pFundingOptionsList[size];
        }
    };

    private boolean enabled;
    private List<P2pFundingOption> options;
    private P2pStepUpRedirect stepUpRedirect;

    public static P2pFundingOptionsListBuilder builder( boolean enabled ) {
        return new P2pFundingOptionsListBuilder( enabled );
    }

    public P2pFundingOptionsList() {

    }

    protected P2pFundingOptionsList( Parcel in ) {
        // Any stored value other than 1 reads as false.
        this.enabled = in.readInt() == 1;
        // Read in the same order as writeToParcel
        this.stepUpRedirect = in.readParcelable( P2pStepUpRedirect.class.getClassLoader() );
        this.options = in.createTypedArrayList( P2pFundingOption.CREATOR );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( this.enabled ? 1 : 0 );
        dest.writeParcelable( this.stepUpRedirect, flags );
        dest.writeTypedList( this.options );
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Null when the list was built without a step-up URI.
     */
    public Uri getStepUpUri() {
        return stepUpRedirect != null ? stepUpRedirect.getUri() : null;
    }

    public List<P2pFundingOption> getOptions() {
        return options;
    }

    public static class P2pFundingOptionsListBuilder {
        private final boolean enabled;
        private List<P2pFundingOption> options;
        private URI stepUpUri;

        /**
         * Package-private, so code outside this package gets a builder only through
         * builder(enabled).
         */
        P2pFundingOptionsListBuilder( boolean enabled ) {
            this.enabled = enabled;
        }

        public P2pFundingOptionsListBuilder setOptions( List<P2pFundingOption> options ) {
            // The list is kept by reference, not copied.
            this.options = options;
            return this;
        }

        public P2pFundingOptionsListBuilder setStepUpUri( URI stepUpUri ) {
            this.stepUpUri = stepUpUri;
            return this;
        }

        public P2pFundingOptionsList build() {
            P2pFundingOptionsList list = new P2pFundingOptionsList();
            list.enabled = this.enabled;
            list.options = this.options;
            // Left null when no URI was given, which getStepUpUri then reports as no step-up.
            list.stepUpRedirect = stepUpUri != null ? new P2pStepUpRedirect( stepUpUri ) : null;
            return list;
        }
    }
}
