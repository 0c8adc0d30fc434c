/*
 * Parcelable pairing of an option id with its list of funding sources. The constructor copies the
 * given list, so later changes to the caller's list don't reach this object. Parceling writes the
 * id and then the typed list, and reads them back in that order.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class P2pFundingOption implements Parcelable {
    public static final Parcelable.Creator<P2pFundingOption> CREATOR = new Parcelable.Creator<P2pFundingOption>() {
        @Override
        public P2pFundingOption createFromParcel( Parcel source ) {
            return new P2pFundingOption( source );
        }

        @Override
        public P2pFundingOption[] newArray( int size ) {
            return new P2pFundingOption[size];
        }
    };

    private String optionId;
    private List<P2pFundingSource> fundingSources;

    public P2pFundingOption( String optionId, List<P2pFundingSource> fundingSources ) {
        this.optionId = optionId;
        // A null list here throws NullPointerException from the ArrayList copy.
        this.fundingSources = new ArrayList<>( fundingSources );
    }

    protected P2pFundingOption( Parcel in ) {
        this.optionId = in.readString();
        this.fundingSources = in.createTypedArrayList( P2pFundingSource.CREATOR );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.optionId );
        dest.writeTypedList( this.fundingSources );
    }

    public String getOptionId() {
        return optionId;
    }

    public List<P2pFundingSource> getFundingSources() {
        // Returns the internal list itself, so changes the caller makes alter this option.
        return fundingSources;
    }
}
