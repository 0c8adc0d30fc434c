package com.ebay.app.userAccount.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Billing address of the user.
 */
public class BillingAddress implements Parcelable {

    /**
     * Parcelable needs this static CREATOR. createFromParcel hands off to the Parcel constructor,
     * so that constructor must keep reading in the order writeToParcel writes.
     */
    public static final Creator<BillingAddress> CREATOR = new Creator<BillingAddress>() {
        @Override
        public BillingAddress createFromParcel(Parcel inParcel) {
            return new BillingAddress(inParcel);
        }

        @Override
        public BillingAddress[] newArray(int inSize) {
            return new BillingAddress[inSize];
        }
    };

    /** The full address of the address of the user. */
    private String mFullAddress;

    /** The address of the user including the street number and name. */
    private String mStreet;

    /** The additional delivery information. */
    private String mAdditionalDeliveryInfo;

    /** The city of the address of the user. */
    private String mCity;

    /** The state or province of the address of the user. */
    private String mState;

    /** The zip code of the address of the user. */
    private String mZipCode;

    /** The country of the address of the user. */
    private String mCountry;

    /** Constructs a new instance of BillingAddress. */
    public BillingAddress() {
    }

    /**
     * Constructs a new instance of BillingAddress.
     *
     * @param inStreet                The address of the user including the street number and name.
     * @param inAdditionalDeliveryInfo The additional delivery information.
     * @param inCity                  The city of the address of the user.
     * @param inState                 The state or province of the address of the user.
     * @param inZipCode               The zip code of the address of the user.
     * @param inCountry               The country of the address of the user.
     */
    public BillingAddress(String inStreet, String inAdditionalDeliveryInfo, String inCity, String inState,
                          String inZipCode, String inCountry) {
        // mFullAddress is built only in this constructor. The setters below never rebuild it, so
        // changing a part afterwards leaves the full address as it was.
        mStreet = inStreet;
        mAdditionalDeliveryInfo = inAdditionalDeliveryInfo;
        mCity = inCity;
        mState = inState;
        mZipCode = inZipCode;
        mCountry = inCountry;

        // Null or empty parts are skipped. Every part except the country is followed by a space.
        // ("1 Main St", null, "Springfield", "", "12345", "US") gives "1 Main St Springfield 12345
        // US". With an empty country it gives "1 Main St Springfield 12345 ", with a trailing
        // space. With all parts empty it gives "".
        StringBuilder addressBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mStreet)) {
            addressBuilder.append(mStreet).append(" ");
        }

        if (!TextUtils.isEmpty(mAdditionalDeliveryInfo)) {
            addressBuilder.append(mAdditionalDeliveryInfo).append(" ");
        }

        if (!TextUtils.isEmpty(mCity)) {
            addressBuilder.append(mCity).append(" ");
        }

        if (!TextUtils.isEmpty(mState)) {
            addressBuilder.append(mState).append(" ");
        }

        if (!TextUtils.isEmpty(mZipCode)) {
            addressBuilder.append(mZipCode).append(" ");
        }

        if (!TextUtils.isEmpty(mCountry)) {
            // The country is last, so nothing is appended after it.
            addressBuilder.append(mCountry);
        }

        mFullAddress = addressBuilder.toString();
    }

    /**
     * Constructs a new instance of BillingAddress.
     *
     * @param parcel - The {@code Parcel} to read from.
     */
    public BillingAddress(Parcel parcel) {
        // The read order must match writeToParcel exactly. Strings have no tags, so a swapped or
        // missing read shifts every later field.
        mFullAddress = parcel.readString();
        mStreet = parcel.readString();
        mAdditionalDeliveryInfo = parcel.readString();
        mCity = parcel.readString();
        mState = parcel.readString();
        mZipCode = parcel.readString();
        mCountry = parcel.readString();
    }

    /**
     * Constructs a new instance of BillingAddress.
     *
     * @param inOtherBillingAddress A BillingAddress to copy.
     */
    public BillingAddress(BillingAddress inOtherBillingAddress) {
        // A null source leaves every field null, the same as the no-argument constructor. Strings
        // are immutable, so copying the references is enough.
        if (inOtherBillingAddress != null) {
            mFullAddress = inOtherBillingAddress.mFullAddress;
            mStreet = inOtherBillingAddress.mStreet;
            mAdditionalDeliveryInfo = inOtherBillingAddress.mAdditionalDeliveryInfo;
            mCity = inOtherBillingAddress.mCity;
            mState = inOtherBillingAddress.mState;
            mZipCode = inOtherBillingAddress.mZipCode;
            mCountry = inOtherBillingAddress.mCountry;
        }
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel inDestination, int inFlags) {
        // The write order must match the Parcel constructor. A new field has to go at the same
        // position in both places.
        inDestination.writeString(mFullAddress);
        inDestination.writeString(mStreet);
        inDestination.writeString(mAdditionalDeliveryInfo);
        inDestination.writeString(mCity);
        inDestination.writeString(mState);
        inDestination.writeString(mZipCode);
        inDestination.writeString(mCountry);
    }

    /**
     * Indicates whether some other object is considered to be equal to this instance.
     *
     * @param inOther The reference object with which to compare.
     *
     * @return {@code true} if this object is the same as the obj argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object inOther) {
        if (this == inOther) {
            return true;
        }

        // A null argument fails instanceof and returns false. Subclasses can also compare equal.
        if (!(inOther instanceof BillingAddress)) {
            return false;
        }

        BillingAddress otherBillingAddress = (BillingAddress) inOther;

        // TextUtils.equals treats two nulls as equal, but null and "" as different.
        if (!TextUtils.equals(mFullAddress, otherBillingAddress.mFullAddress)) {
            return false;
        }

        if (!TextUtils.equals(mStreet, otherBillingAddress.mStreet)) {
            return false;
        }

        if (!TextUtils.equals(mAdditionalDeliveryInfo, otherBillingAddress.mAdditionalDeliveryInfo)) {
            return false;
        }

        if (!TextUtils.equals(mCity, otherBillingAddress.mCity)) {
            return false;
        }

        if (!TextUtils.equals(mState, otherBillingAddress.mState)) {
            return false;
        }

        if (!TextUtils.equals(mZipCode, otherBillingAddress.mZipCode)) {
            return false;
        }

        if (!TextUtils.equals(mCountry, otherBillingAddress.mCountry)) {
            return false;
        }

        return true;
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return a hash code value for the object.
     */
    @Override
    public int hashCode() {
        // This must cover the same seven fields as equals so that equal objects hash alike. A null
        // field adds 0.
        int result = (mFullAddress != null ? mFullAddress.hashCode() : 0);
        result = 31 * result + (mStreet != null ? mStreet.hashCode() : 0);
        result = 31 * result + (mAdditionalDeliveryInfo != null ? mAdditionalDeliveryInfo.hashCode() : 0);
        result = 31 * result + (mCity != null ? mCity.hashCode() : 0);
        result = 31 * result + (mState != null ? mState.hashCode() : 0);
        result = 31 * result + (mZipCode != null ? mZipCode.hashCode() : 0);
        result = 31 * result + (mCountry != null ? mCountry.hashCode() : 0);
        return result;
    }

    /**
     * Getter for full address.
     *
     * @return The full address of the user.
     */
    public String getFullAddress() {
        return mFullAddress;
    }

    /**
     * Setter for full address.
     *
     * @param inFullAddress The full address of the user.
     */
    public void setFullAddress(String inFullAddress) {
        // This replaces the derived value and is independent of the individual parts.
        mFullAddress = inFullAddress;
    }

    /** @return The address of the user including the street number and name. */
    public String getStreet() {
        return mStreet;
    }

    /** @param inStreet The address of the user including the street number and name. */
    public void setStreet(String inStreet) {
        mStreet = inStreet;
    }

    /** @return The additional delivery information. */
    public String getAdditionalDeliveryInfo() {
        return mAdditionalDeliveryInfo;
    }

    /** @return The city of the address of the user. */
    public String getCity() {
        return mCity;
    }

    /** @param inCity The city of the address of the user. */
    public void setCity(String inCity) {
        mCity = inCity;
    }

    /** @return The state or province of the address of the user. */
    public String getState() {
        return mState;
    }

    /** @param inState The state or province of the address of the user. */
    public void setState(String inState) {
        mState = inState;
    }

    /** @return The zip code of the address of the user. */
    public String getZipCode() {
        return mZipCode;
    }

    /** @param inZipCode The zip code of the address of the user. */
    public void setZipCode(String inZipCode) {
        mZipCode = inZipCode;
    }

    /** @return The country of the address of the user. */
    public String getCountry() {
        return mCountry;
    }

    /** @param inCountry The country of the address of the user. */
    public void setCountry(String inCountry) {
        mCountry = inCountry;
    }


}
