/*
 * Gson model of a billing address in JSON form. Each property maps to a String field, and an
 * absent property leaves its field null.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

public class RawPapiBillingAddress {
    @SerializedName("street")
    public String mStreet;
    @SerializedName("street2")
    public String mStreet2;
    @SerializedName("city")
    public String mCity;
    @SerializedName("state")
    public String mState;
    @SerializedName("postCode")
    public String mPostCode;
    @SerializedName("country")
    public String mCountry;

    /**
     * Unlike RawBillingAddress, this class builds no combined full-address string. The second
     * street line maps to street2 and the zip to postCode.
     */
    public RawPapiBillingAddress(String street, String street2, String city, String state, String postCode, String country) {
        mStreet = street;
        mStreet2 = street2;
        mCity = city;
        mState = state;
        mPostCode = postCode;
        mCountry = country;
    }

    /**
     * Gson can use this no-argument constructor when reading JSON.
     */
    public RawPapiBillingAddress() {};

    public String getStreet() {
        return mStreet;
    }

    public String getStreet2() {
        return mStreet2;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getPostCode() {
        return mPostCode;
    }

    public String getCountry() {
        return mCountry;
    }
}
