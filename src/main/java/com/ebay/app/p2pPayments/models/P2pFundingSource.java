/*
 * Parcelable funding source belonging to a funding option, with an id, name, amount and payment
 * type. The type arrives as lower-camel text such as "bankAccount" and is parsed into PaymentType
 * both in the constructor and when read from a parcel. writeToParcel writes the same text back
 * through toString, so a parcel round trip keeps the type. Fields are written and read in the
 * order id, name, amount, type.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.core.utils.StringUtils;

public class P2pFundingSource implements Parcelable {
    public static final Parcelable.Creator<P2pFundingSource> CREATOR = new Parcelable.Creator<P2pFundingSource>() {
        @Override
        public P2pFundingSource createFromParcel( Parcel source ) {
            return new P2pFundingSource( source );
        }

        @Override
        public P2pFundingSource[] newArray( int size ) {
            return new P2pFundingSource[size];
        }
    };

    private String fundingId;
    private String name;
    private Double amount;
    private PaymentType type;

    /**
     * An empty or unknown type string throws IllegalArgumentException here, so no instance is
     * built with an unparsed type.
     */
    public P2pFundingSource( String fundingId, String type, String name, double amount ) {
        this.fundingId = fundingId;
        this.name = name;
        this.amount = amount;
        this.type = PaymentType.fromLowerCamelCase( type );
    }

    protected P2pFundingSource( Parcel in ) {
        this.fundingId = in.readString();
        this.name = in.readString();
        // The primitive double read here is boxed into the Double field.
        this.amount = in.readDouble();
        this.type = PaymentType.fromLowerCamelCase( in.readString() );
    }

    public String getFundingId() {
        return fundingId;
    }

    public String getName() {
        return name;
    }

    public Double getAmount() {
        return amount;
    }

    public PaymentType getType() {
        return type;
    }

    public boolean isPaypalHolding() {
        return type == PaymentType.PAYPAL_HOLDING;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.fundingId );
        dest.writeString( this.name );
        dest.writeDouble( this.amount );
        dest.writeString( this.type.toString() );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each constant carries the lower-camel text that parcels use and toString returns.
     */
    public enum PaymentType {
        PAYMENT_CARD( "paymentCard" ),
        BANK_ACCOUNT( "bankAccount" ),
        PAYPAL_HOLDING( "paypalHolding" ),
        PAYPAL_CREDIT("paypalCredit");

        private final String name;

        PaymentType( String name ) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Matching is case-sensitive: "paymentCard" maps to PAYMENT_CARD, but "PaymentCard"
         * throws.
         */
        public static PaymentType fromLowerCamelCase( String name ) {
            if ( StringUtils.isEmpty( name ) ) {
                // Empty and unknown names fail with the same message, e.g. "foo is not a valid
                // Type".
                throw new IllegalArgumentException( name + " is not a valid Type" );
            }

            switch ( name ) {
                case "paymentCard":
                    return PAYMENT_CARD;
                case "bankAccount":
                    return BANK_ACCOUNT;
                case "paypalHolding":
                    return PAYPAL_HOLDING;
                case "paypalCredit":
                    return PAYPAL_CREDIT;
                default:
                    throw new IllegalArgumentException( name + " is not a valid Type" );
            }
        }
    }
}
