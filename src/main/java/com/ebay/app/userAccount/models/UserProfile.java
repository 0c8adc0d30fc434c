/*
 * Plain mutable holder for one user's account details, filled and read through paired accessors
 * that do no validation. A few getters derive their result instead of returning a field as-is: the
 * PayPal and email-verified getters turn an unset (null) Boolean into false, getProfileImage
 * prefers a local picture path over the remote URL, and the display-name getters fall back to the
 * business name or an ad's contact name, but only when an ad is passed in. The copy constructor
 * makes its own copy of the billing address only, and shares every other reference field with the
 * source. setGender(String) never throws: a name it cannot parse becomes UNKNOWN.
 */
package com.ebay.app.userAccount.models;

import android.net.Uri;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.core.utils.Logger;
import com.ebay.core.utils.StringUtils;

import java.util.List;

/**
 * Holds details about a user.
 */

public class UserProfile {
    /**
     * Log tag for the warnings written by setGender(String).
     */
    private static final String TAG = Logger.tagFor(UserProfile.class);

    private Long mAverageMessagingResponseTimeMS;
    private BusinessInfo mBusinessInfo;
    private Integer mResponseRate;
    private List<String> mSocialProviders;
    private String mUserId;
    private String realUserId;
    /**
     * This field and the other string fields given an initial "" return an empty string until set,
     * while most other object fields stay null until set.
     */
    private String mHashedUserId = "";
    private String realHashedUserId = "";
    private String mDisplayName = "";
    private String mNickName = "";
    private String mPhoneNumber = "";

    private String mHashedUserEmail ="";
    private String mHashedUserEmailHex = "";
    private String mUserRegistrationDate;
    private String mUserWebsite;
    private String mUserEmail;
    private String mPrimaryContactEmail;
    private Integer mActiveAdCount;
    private Integer mHistoricalAdCount;
    /**
     * Boxed Booleans keep "unset" (null) apart from false; the accepts-PayPal, p2p-linked and
     * email-verified getters report null as false, but the marketing and upsell getters pass null
     * through.
     */
    private Boolean mAcceptsPaypal;
    private Boolean mP2pPaypalLinked;
    private String mUserLastActivityDate;
    private Boolean mEmailVerified;
    private Boolean mSendMarketingEmail;
    private Boolean mSendUpsellEmail;
    private String mCasBusinessName;
    private String mProfileImageUrl;
    /**
     * When non-null, this path wins over mProfileImageUrl in getProfileImage.
     */
    private String mLocalProfilePicture;
    /**
     * Primitive, so it starts false and can never be null, unlike the Boolean flags.
     */
    private boolean mUserPhotoEnabled;
    private BillingAddress mBillingAddress;
    private String mUserResponseTimeText;
    private Gender mGender;
    private Integer mAgeRangeMax;
    private Integer mAgeRangeMin;
    private DeprecatedUserProfileFields mDeprecatedUserProfileFields;
    private UserRatings mUserRatings;

    /**
     * Leaves every field at its declared default: "" for the pre-initialised strings, null for
     * other objects, false for mUserPhotoEnabled.
     */
    public UserProfile() {}

    // Copy constructor; the billing address is copied, not shared
    public UserProfile(UserProfile profile) {
        // A null source gives the same state as the no-arg constructor instead of throwing.
        if (profile != null) {
            mUserId = profile.mUserId;
            realUserId = profile.realUserId;
            mHashedUserId = profile.mHashedUserId;
            realHashedUserId = profile.realHashedUserId;
            mDisplayName = profile.mDisplayName;
            mNickName = profile.mNickName;
            mPhoneNumber = profile.mPhoneNumber;
            mUserRegistrationDate = profile.mUserRegistrationDate;
            mUserWebsite = profile.mUserWebsite;
            mUserEmail = profile.mUserEmail;
            mPrimaryContactEmail = profile.mPrimaryContactEmail;
            mHashedUserEmail= profile.mHashedUserEmail;
            mHashedUserEmailHex = profile.mHashedUserEmailHex;
            mActiveAdCount = profile.mActiveAdCount;
            mAcceptsPaypal = profile.mAcceptsPaypal;
            mP2pPaypalLinked = profile.mP2pPaypalLinked;
            mUserLastActivityDate =profile.mUserLastActivityDate;
            mEmailVerified = profile.mEmailVerified;
            mSendMarketingEmail = profile.mSendMarketingEmail;
            mSendUpsellEmail = profile.mSendUpsellEmail;
            mCasBusinessName = profile.mCasBusinessName;
            mProfileImageUrl = profile.mProfileImageUrl;
            mLocalProfilePicture = profile.mLocalProfilePicture;
            mUserPhotoEnabled = profile.mUserPhotoEnabled;
            // The copy is made with BillingAddress's own copy constructor; a null address stays
            // null.
            if (profile.mBillingAddress != null) {
                mBillingAddress = new BillingAddress(profile.mBillingAddress);
            }
            mUserResponseTimeText = profile.mUserResponseTimeText;
            mGender = profile.mGender;
            mAgeRangeMax = profile.mAgeRangeMax;
            mAgeRangeMin = profile.mAgeRangeMin;
            // From here on, references are assigned, not copied: the social providers List is the
            // same instance in both profiles, so changes to that list show in both.
            mDeprecatedUserProfileFields = profile.mDeprecatedUserProfileFields;
            mUserRatings = profile.mUserRatings;
            mBusinessInfo = profile.mBusinessInfo;
            mResponseRate = profile.mResponseRate;
            mAverageMessagingResponseTimeMS = profile.mAverageMessagingResponseTimeMS;
            mSocialProviders = profile.mSocialProviders;
            mHistoricalAdCount = profile.mHistoricalAdCount;
        }
    }

    /**
     * The nickName argument is stored as the display name, not in mNickName, which keeps its ""
     * default; a null argument becomes "", so getCurrentUserDisplayName returns "" rather than
     * null for a profile built here.
     */
    public UserProfile(String nickName, Boolean sendMarketingEmail, Boolean sendUpsellEmail) {
        mDisplayName = (nickName == null ? "" : nickName);
        mSendMarketingEmail = sendMarketingEmail;
        mSendUpsellEmail = sendUpsellEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getRealUserId(){
        return realUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setRealUserId(String userId) {
        realUserId = userId;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public void setHashedUserId(String userId) {
        mHashedUserId = userId;
    }

    public String getRealHashedUserId() {
        return realHashedUserId;
    }

    public void setRealHashedUserId(String realHashedUserId) {
        this.realHashedUserId = realHashedUserId;
    }


    public String getDisplayName() {
        // With no ad, neither fallback branch applies, so the result is mDisplayName when it is
        // non-empty and "" otherwise.
        return getDisplayNameOrContactPosterName(null);
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getHashedUserEmail() {
        return mHashedUserEmail;
    }

    public void setHashedUserEmail(String email) {
        this.mHashedUserEmail= email;
    }

    public void setPrimaryContactEmail(String primaryContactEmail) {
        mPrimaryContactEmail=primaryContactEmail;
    }

    public String getPrimaryContactEmail() {
        return mPrimaryContactEmail;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getHashedUserEmailHex() {
        return mHashedUserEmailHex;
    }

    public void setHashedUserEmailHex(String hex) {
        mHashedUserEmailHex = hex;
    }

    public String getUserRegistrationDate() {
        return mUserRegistrationDate;
    }

    public void setUserRegistrationDate(String userRegistrationDate) {
        mUserRegistrationDate = userRegistrationDate;
    }

    public String getUserWebsite() {
        return mUserWebsite;
    }

    public void setUserWebsite(String userWebsite) {
        mUserWebsite = userWebsite;
    }

    public Integer getActiveAdCount() {
        return mActiveAdCount;
    }

    public void setActiveAdCount(Integer activeAdCount) {
        mActiveAdCount = activeAdCount;
    }

    public void setHistoricalAdCount(Integer historicalAdCount) {
        mHistoricalAdCount = historicalAdCount;
    }

    public boolean getAcceptsPaypal() {
        // True only when the field holds Boolean.TRUE; both null and FALSE give false.
        return (mAcceptsPaypal != null && Boolean.TRUE.equals(mAcceptsPaypal));
    }

    public void setAcceptsPaypal(Boolean acceptsPaypal) {
        mAcceptsPaypal = acceptsPaypal;
    }

    public boolean isP2pPaypalLinked() {
        return (mP2pPaypalLinked != null && Boolean.TRUE.equals(mP2pPaypalLinked));
    }

    public void setP2pPaypalLinked(Boolean p2pPaypalLinked) {
        mP2pPaypalLinked = p2pPaypalLinked;
    }


    public String getUserLastActivityDate() {
        return mUserLastActivityDate;
    }

    public void setUserLastActivityDate(String userLastActivityDate) {
        mUserLastActivityDate = userLastActivityDate;
    }

    public boolean getEmailVerified() {
        return (mEmailVerified != null && Boolean.TRUE.equals(mEmailVerified));
    }

    public void setEmailVerified(Boolean emailVerified) {
        mEmailVerified = emailVerified;
    }

    public Boolean getSendMarketingEmail() {
        // May return null when the value was never set, unlike the primitive-boolean getters.
        return mSendMarketingEmail;
    }

    public void setSendMarketingEmail(Boolean sendMarketingEmail) {
        mSendMarketingEmail = sendMarketingEmail;
    }

    public String getCasBusinessName() {
        return mCasBusinessName;
    }

    public void setCasBusinessName(String casBusinessName) {
        mCasBusinessName = casBusinessName;
    }

    public String getProfileImageUrl() {
        return mProfileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        mProfileImageUrl = profileImageUrl;
    }

    public Boolean getSendUpsellEmail() {
        return mSendUpsellEmail;
    }

    public void setSendUpsellEmail(Boolean sendUpsellEmail) {
        mSendUpsellEmail = sendUpsellEmail;
    }

    public boolean isUserPhotoEnabled() {
        return mUserPhotoEnabled;
    }

    public void setUserPhotoEnabled(boolean userPhotoEnabled) {
        mUserPhotoEnabled = userPhotoEnabled;
    }

    public BillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        mBillingAddress = billingAddress;
    }

    public String getUserResponseTimeText() {
        return mUserResponseTimeText;
    }

    public void setUserResponseTimeText(String userResponseTimeText) {
        mUserResponseTimeText = userResponseTimeText;
    }

    public void setAverageMessagingResponseTimeMS(Long averageMessagingResponseTimeMS) {
        mAverageMessagingResponseTimeMS = averageMessagingResponseTimeMS;
    }

    public void setMessagingResponseRate(Integer messagingResponseRate) {
        mResponseRate = messagingResponseRate;
    }

    public void setSocialProviders(List<String> socialProviders) {
        mSocialProviders = socialProviders;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        mBusinessInfo = businessInfo;
    }

    public Gender getGender() {
        return mGender;
    }

    public void setGender(Gender g) {
        mGender = g;
    }

    /**
     * Enum.valueOf is case-sensitive, so "male" throws IllegalArgumentException and becomes
     * UNKNOWN with a warning. A null name throws NullPointerException, which the second handler
     * catches, so it also becomes UNKNOWN.
     */
    public void setGender(String name) {
        try {
            mGender = Enum.valueOf(Gender.class, name);
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "setGender of '" + name + "' is not valid; setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        } catch (Exception e) {
            Logger.warn(TAG, "setGender failure (exception " + e.getClass().getSimpleName() + "); setting to UNKNOWN");
            mGender = Gender.UNKNOWN;
        }
    }

    public Integer getAgeRangeMin() {
        return mAgeRangeMin;
    }

    public void setAgeRangeMin(Integer min) {
        mAgeRangeMin = min;
    }

    public Integer getAgeRangeMax() {
        return mAgeRangeMax;
    }

    public void setAgeRangeMax(Integer max) {
        mAgeRangeMax = max;
    }

    public String getCasVipLogoURL() {
        // Null when no business info has been set.
        return (mBusinessInfo != null) ? mBusinessInfo.getLogoUrl() : null;
    }

    /**
     * @return user's full profile picture uri (local or remote)
     */
    public Uri getProfileImage() {
        // If both the local path and the remote URL are set, the local path is used; if neither is
        // set, the result is null and nothing is parsed.
        String profileImageString = (mLocalProfilePicture != null ? mLocalProfilePicture : getProfileImageUrl());
        return (profileImageString != null ? Uri.parse(profileImageString) : null);
    }

    public void setLocalProfilePicture(String localPath) {
        mLocalProfilePicture = localPath;
    }

    public enum Gender { MALE, FEMALE, UNKNOWN }

    public Long getAverageMessagingResponseTimeMS() { return mAverageMessagingResponseTimeMS; }

    public Integer getResponseRate()  {return mResponseRate;}

    public BusinessInfo getBusinessInfo() {
        return mBusinessInfo;
    }

    public List<String> getSocialProviders() {
        return mSocialProviders;
    }

    public UserRatings getUserRatings() {
        return mUserRatings;
    }

    public void setUserRatings(UserRatings userRatings) {
        this.mUserRatings = userRatings;
    }

    public DeprecatedUserProfileFields getDeprecatedUserProfileFields() {
        return mDeprecatedUserProfileFields;
    }

    public void setDeprecatedUserProfileFields(DeprecatedUserProfileFields deprecatedUserProfileFields) {
        mDeprecatedUserProfileFields = deprecatedUserProfileFields;
    }

    public String getDisplayName(Ad ad) {
        // Passing a non-null ad turns on the business-name and contact-name fallbacks that
        // getDisplayName() never reaches.
        return getDisplayNameOrContactPosterName(ad);
    }

    public String getCurrentUserDisplayName() {
        // Returns the raw field with no fallbacks, so the result is null after
        // setDisplayName(null).
        return mDisplayName;
    }

    /**
     * Returns the effective display name of the user.  If profile's display name is not set and an ad is
     * given, then fallback to the cas business name or the ad's contact name; otherwise the empty string.
     *
     * @param contextAd optional, allows the business name and contact_name fall-through if non-null
     */
    private String getDisplayNameOrContactPosterName(Ad contextAd) {
        // The checks run in a fixed order: the profile's own display name, then its business name,
        // then the ad's poster contact name, then "". For example, an empty display name, a
        // business name of "N/A" and an ad whose contact name is "Garden Shop" give "Garden Shop",
        // provided contact names are enabled in the app config.
        if (!StringUtils.isEmpty(mDisplayName)) {
            return mDisplayName;
        } else if (contextAd != null && !StringUtils.isEmpty(getCasBusinessName()) && !getCasBusinessName().equalsIgnoreCase("n/a")) {
            return getCasBusinessName();
        } else if (contextAd != null && AppConfig.getInstance().isContactNameEnabled() && !StringUtils.isEmpty(contextAd.getPosterContactName())) {
            return contextAd.getPosterContactName();
        } else {
            return "";
        }
    }
}
