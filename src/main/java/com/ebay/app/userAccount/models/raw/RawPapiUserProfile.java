/*
 * Holds a user profile in two ways: Gson fills it from JSON using the @SerializedName keys, or the
 * map constructor builds it from a few named attributes. Most getters return the raw field as
 * stored. The PayPal, email-verified and photo-enabled getters turn a missing (null) value into
 * false, and the active ad count getter turns null into 0. Gender always goes through setGender,
 * which falls back to UNKNOWN for any name it cannot match.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.core.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RawPapiUserProfile {
    /**
     * Log tag used only by the warnings in setGender.
     */
    private static final String TAG = Logger.makeTag(RawPapiUserProfile.class);

    /**
     * Fields are public, so both Gson and the map constructor write them directly; any field
     * absent from the JSON stays null.
     */
    @SerializedName("acceptsPaypal")
    public Boolean mAcceptsPaypal;

    @SerializedName("paypalP2PLinked")
    public Boolean mP2pPaypalLinked;
    @SerializedName("userId")
    public String mUserId;

    @SerializedName("hashedUserId")
    public String mHashedUserId;

    @SerializedName("registrationDate")
    public String mRegistrationDate;

    @SerializedName("userHistoricalAdCount")
    public Integer mUserHistoricalAdCount;

    @SerializedName("userActiveAdCount")
    public Integer mUserActiveAdCount;

    @SerializedName("averageMessagingResponseTime")
    public String mAverageMessagingResponseTime;

    @SerializedName("avgMessagingResponseTimeMS")
    public Long mAverageMessagingResponseTimeMS;

    @SerializedName("messagingResponseRate")
    public Integer mMessagingResponseRate;

    @SerializedName("latestActivityDate")
    public String mLatestActivityDate;

    @SerializedName("nickname")
    public String mNickname;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("hashedEmail")
    public String mHashedEmail;

    @SerializedName("hashedEmailHex")
    public String mHashedEmailHex;

    @SerializedName("phoneNumber")
    public String mPhoneNumber;

    @SerializedName("emailOptIns")
    public RawPapiEmailOptIns mEmailOptIns;

    @SerializedName("profilePhotoUrl")
    public String mProfilePhotoUrl;

    @SerializedName("gender")
    public Gender mGender;

    @SerializedName("businessInfo")
    public RawPapiBusinessInfo mBusinessInfo;

    @SerializedName("postcode")
    public String mPostcode;

    @SerializedName("displayName")
    public String mDisplayName;

    @SerializedName("emailVerified")
    public Boolean mEmailVerified;

    @SerializedName("socialProviders")
    public List<String> mSocialProviders;

    @SerializedName("ageRange")
    public RawPapiAgeRange mAgeRange;

    @SerializedName("profilePhotoEnabled")
    public Boolean mProfilePhotoEnabled;

    @SerializedName("billingAddress")
    public RawPapiBillingAddress mBillingAddress;

    public RawPapiUserProfile() {
    }

    /**
     * Reads only four keys, and every other key is ignored. Each value is cast to the type named
     * for its key, so a value of another type throws ClassCastException.
     */
    public RawPapiUserProfile(Map<String, Object> attributes) {
        for (String key : attributes.keySet()) {
            switch (key) {
                case "UserDisplayName":
                    mDisplayName = (String) attributes.get(key);
                    break;
                case "UserGender":
                    // The gender is passed on by its constant name, so a UserProfile.Gender name
                    // with no match in this class's enum becomes UNKNOWN. A null value is skipped
                    // and leaves mGender null.
                    UserProfile.Gender gender = (UserProfile.Gender) attributes.get(key);
                    if (gender != null) {
                        setGender(gender.name());
                    }
                    break;
                case "UserBillingAddress":
                    BillingAddress billingAddress = (BillingAddress) attributes.get(key);
                    if (billingAddress != null) {
                        // Copies the six BillingAddress fields, in this order, into the raw form
                        // returned by getBillingAddress.
                        mBillingAddress = new RawPapiBillingAddress(
                                billingAddress.getStreet(),
                                billingAddress.getAdditionalDeliveryInfo(),
                                billingAddress.getCity(),
                                billingAddress.getState(),
                                billingAddress.getZipCode(),
                                billingAddress.getCountry());
                    }
                    break;
                case "UserPhotoEnabled":
                    // A null value is stored as null, but getProfilePhotoEnabled still reports
                    // false for it.
                    mProfilePhotoEnabled = (Boolean) attributes.get(key);
                    break;
            }
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getRegistrationDate() {
        return mRegistrationDate;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getHashedEmail() {
        return mHashedEmail;
    }

    public String getHashedEmailHex() {
        return mHashedEmailHex;
    }

    /**
     * Returns 0 when the count was absent, which avoids a NullPointerException from unboxing null
     * into int.
     */
    public int getUserActiveAdCount() {
        return mUserActiveAdCount != null ? mUserActiveAdCount : 0;
    }

    public Boolean getAcceptsPaypal() {
        // Returns false instead of null when the JSON had no acceptsPaypal value.
        return mAcceptsPaypal != null ? mAcceptsPaypal : false;
    }

    public Boolean isP2pPaypalLinked() {
        return mP2pPaypalLinked != null ? mP2pPaypalLinked : false;
    }

    public String getLatestActivityDate() {
        return mLatestActivityDate;
    }

    public Boolean getEmailVerified() {
        return mEmailVerified != null ? mEmailVerified : false;
    }

    public RawPapiEmailOptIns getEmailOptIns() {
        return mEmailOptIns;
    }

    public String getProfilePhotoUrl() {
        return mProfilePhotoUrl;
    }

    public Boolean getProfilePhotoEnabled() {
        return mProfilePhotoEnabled != null ? mProfilePhotoEnabled : false;
    }

    public RawPapiBillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public String getAverageMessagingResponseTime() {
        return mAverageMessagingResponseTime;
    }

    public Gender getGender() {
        return mGender;
    }

    /**
     * Enum.valueOf matches the exact, case-sensitive constant name: "FEMALE" gives FEMALE, while
     * "female" throws IllegalArgumentException and becomes UNKNOWN. A null name makes valueOf
     * throw NullPointerException, which the second catch also turns into UNKNOWN, so mGender is
     * never left unchanged by this call.
     */
    public void setGender(String gender) {
        try {
            mGender = Gender.valueOf(gender);
        } catch (IllegalArgumentException ex) {
            Logger.warn(TAG, "setGender of '" + gender + "' is not valid; setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        } catch (Exception ex) {
            Logger.warn(TAG, "setGender failure (exception " + ex.getClass().getSimpleName() + "); setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        }
    }

    public String getPostcode() {
        return mPostcode;
    }

    public RawPapiAgeRange getAgeRange() {
        return mAgeRange;
    }

    public enum Gender {
        @SerializedName("MALE")
        MALE,
        @SerializedName("FEMALE")
        FEMALE,
        @SerializedName("UNKNOWN")
        UNKNOWN
    }
}
