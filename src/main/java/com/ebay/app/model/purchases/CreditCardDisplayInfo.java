/*
 * Links a card type's API string to its display string resource id, its drawable resource id and a
 * payment method class. It can be passed through a Parcel.
 */
package com.ebay.app.model.purchases;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardDisplayInfo implements Parcelable{
    public String apiString;
    public int displayStringResource;
    public int cardDrawableResource;
    /**
     * This field is not written to the Parcel, so an instance rebuilt by the Parcel constructor
     * has a null classType.
     */
    public Class classType;
    public static final Creator CREATOR = new Creator() {
        @Override
        public CreditCardDisplayInfo createFromParcel(final Parcel in) {
            return new CreditCardDisplayInfo(in);
        }

        @Override
        public CreditCardDisplayInfo[] newArray(final int size) {
            return new CreditCardDisplayInfo[size];
        }
    };


    /**
     * Reads fields in the order writeToParcel writes them, so a change on one side must be made on
     * the other.
     */
    public CreditCardDisplayInfo(Parcel in) {
        apiString = in.readString();
        displayStringResource = in.readInt();
        cardDrawableResource = in.readInt();
    }

    public CreditCardDisplayInfo(String apiString, int displayStringResource, int cardDrawableResource, Class classType) {
        this.apiString = apiString;
        this.displayStringResource = displayStringResource;
        this.cardDrawableResource = cardDrawableResource;
        this.classType = classType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apiString);
        dest.writeInt(displayStringResource);
        dest.writeInt(cardDrawableResource);
    }
}
