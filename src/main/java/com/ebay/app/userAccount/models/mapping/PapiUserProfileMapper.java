/*
 * Converts user profiles between the domain UserProfile and the raw RawPapiUserProfile form.
 * mapFromRaw copies the flat fields and converts gender and age range when present. It then fills
 * business info, email opt-ins and billing address from nested raw objects. createRawUserProfile
 * reverses most of this and creates nested raw objects only when the profile has values for them.
 * Neither direction checks its argument for null, so callers must pass a non-null profile.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.BusinessInfo;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.raw.RawPapiAgeRange;
import com.ebay.app.userAccount.models.raw.RawPapiBillingAddress;
import com.ebay.app.userAccount.models.raw.RawPapiBusinessInfo;
import com.ebay.app.userAccount.models.raw.RawPapiEmailOptIns;
import com.ebay.app.userAccount.models.raw.RawPapiUserProfile;

public class PapiUserProfileMapper implements RawMapper<UserProfile, RawPapiUserProfile> {

    public PapiUserProfileMapper() {
        // Nothing to do
    }

    @Override
    public UserProfile mapFromRaw(final RawPapiUserProfile rawPapiUserProfile) {
        final UserProfile userProfile = new UserProfile();

        userProfile.setUserId(rawPapiUserProfile.mUserId);
        userProfile.setHashedUserId(rawPapiUserProfile.mHashedUserId);
        userProfile.setDisplayName(rawPapiUserProfile.mDisplayName);
        userProfile.setNickName(rawPapiUserProfile.mNickname);
        userProfile.setUserEmail(rawPapiUserProfile.mEmail);
        userProfile.setHashedUserEmail(rawPapiUserProfile.mHashedEmail);
        userProfile.setHashedUserEmailHex(rawPapiUserProfile.mHashedEmailHex);
        userProfile.setPhoneNumber(rawPapiUserProfile.mPhoneNumber);
        userProfile.setUserRegistrationDate(rawPapiUserProfile.mRegistrationDate);
        userProfile.setActiveAdCount(rawPapiUserProfile.mUserActiveAdCount);
        userProfile.setHistoricalAdCount(rawPapiUserProfile.mUserHistoricalAdCount);
        userProfile.setAcceptsPaypal(rawPapiUserProfile.mAcceptsPaypal);
        userProfile.setP2pPaypalLinked(rawPapiUserProfile.mP2pPaypalLinked);
        userProfile.setUserLastActivityDate(rawPapiUserProfile.mLatestActivityDate);
        userProfile.setEmailVerified(rawPapiUserProfile.mEmailVerified);
        userProfile.setProfileImageUrl(rawPapiUserProfile.mProfilePhotoUrl);
        // The photo flag is forced to true; no raw field is consulted for it when reading.
        userProfile.setUserPhotoEnabled(true);
        userProfile.setUserResponseTimeText(rawPapiUserProfile.mAverageMessagingResponseTime);
        // Both the text and the millisecond form of the average response time are read, but
        // createRawUserProfile writes back only the text form.
        userProfile.setAverageMessagingResponseTimeMS(rawPapiUserProfile.mAverageMessagingResponseTimeMS);
        userProfile.setMessagingResponseRate(rawPapiUserProfile.mMessagingResponseRate);
        // The raw provider list is assigned as it stands, including when it is null.
        userProfile.setSocialProviders(rawPapiUserProfile.mSocialProviders);

        // The raw gender is stored as its name() string; an absent gender leaves the profile's
        // gender unset.
        if (rawPapiUserProfile.getGender() != null) {
            userProfile.setGender(rawPapiUserProfile.getGender().name());
        }

        // Min and max are copied together only when an age range object exists, and either bound
        // inside it may still be null.
        if (rawPapiUserProfile.getAgeRange() != null) {
            userProfile.setAgeRangeMin(rawPapiUserProfile.getAgeRange().getMin());
            userProfile.setAgeRangeMax(rawPapiUserProfile.getAgeRange().getMax());
        }

        mapToBusinessInfo(rawPapiUserProfile, userProfile);
        mapToEmailOptIns(rawPapiUserProfile, userProfile);
        mapToBillingAddress(rawPapiUserProfile, userProfile);

        return userProfile;
    }

    /**
     * Business info is taken from the nested raw object as it stands, without substituting empty
     * strings for nulls. With no nested object, the profile's business info stays unset.
     */
    private void mapToBusinessInfo(RawPapiUserProfile rawPapiUserProfile, UserProfile userProfile) {
        RawPapiBusinessInfo rawPapiBusinessInfo = rawPapiUserProfile.mBusinessInfo;
        if (rawPapiBusinessInfo != null) {
            userProfile.setBusinessInfo(new BusinessInfo(
                    rawPapiBusinessInfo.getName(),
                    rawPapiBusinessInfo.getLogoUrl(),
                    rawPapiBusinessInfo.getWebsiteUrl(),
                    rawPapiBusinessInfo.getPhoneNumber()
            ));
        }
    }

    /**
     * Street2 maps to additional delivery info, and the post code maps to the zip code.
     */
    private void mapToBillingAddress(RawPapiUserProfile rawPapiUserProfile, UserProfile userProfile) {
        RawPapiBillingAddress rawPapiBillingAddress = rawPapiUserProfile.getBillingAddress();
        if (rawPapiBillingAddress != null) {
            userProfile.setBillingAddress(new BillingAddress(
                    rawPapiBillingAddress.getStreet(),
                    rawPapiBillingAddress.getStreet2(),
                    rawPapiBillingAddress.getCity(),
                    rawPapiBillingAddress.getState(),
                    rawPapiBillingAddress.getPostCode(),
                    rawPapiBillingAddress.getCountry()
            ));
        }
    }

    /**
     * Builds the raw form to send. Nested objects for age range, email opt-ins and billing address
     * are created only when the profile has data for them, so any absent part stays null in the
     * raw profile.
     */
    public RawPapiUserProfile createRawUserProfile(final UserProfile userProfile) {
        final RawPapiUserProfile rawPapiUserProfile = new RawPapiUserProfile();

        rawPapiUserProfile.mUserId = userProfile.getUserId();
        rawPapiUserProfile.mHashedUserId = userProfile.getHashedUserId();
        rawPapiUserProfile.mDisplayName = userProfile.getDisplayName();
        rawPapiUserProfile.mNickname = userProfile.getNickName();
        rawPapiUserProfile.mHashedEmail = userProfile.getHashedUserEmail();
        rawPapiUserProfile.mHashedEmailHex = userProfile.getHashedUserEmailHex();
        rawPapiUserProfile.mPhoneNumber = userProfile.getPhoneNumber();
        rawPapiUserProfile.mRegistrationDate = userProfile.getUserRegistrationDate();
        // A null count leaves the raw field at its default instead of assigning null.
        if (userProfile.getActiveAdCount() != null) {
            rawPapiUserProfile.mUserActiveAdCount = userProfile.getActiveAdCount();
        }
        rawPapiUserProfile.mAcceptsPaypal = userProfile.getAcceptsPaypal();
        rawPapiUserProfile.mP2pPaypalLinked = userProfile.isP2pPaypalLinked();
        rawPapiUserProfile.mLatestActivityDate = userProfile.getUserLastActivityDate();
        rawPapiUserProfile.mEmailVerified = userProfile.getEmailVerified();
        rawPapiUserProfile.mProfilePhotoUrl = userProfile.getProfileImageUrl();
        rawPapiUserProfile.mProfilePhotoEnabled = userProfile.isUserPhotoEnabled();
        rawPapiUserProfile.mAverageMessagingResponseTime = userProfile.getUserResponseTimeText();

        // The domain gender is written back by its name() string through the raw setter.
        if (userProfile.getGender() != null) {
            rawPapiUserProfile.setGender(userProfile.getGender().name());
        }

        // One non-null bound is enough to send a range. For example, min 25 and max null gives a
        // range whose mMax is null.
        if (userProfile.getAgeRangeMin() != null || userProfile.getAgeRangeMax() != null) {
            RawPapiAgeRange rawPapiAgeRange = new RawPapiAgeRange();
            rawPapiAgeRange.mMin = userProfile.getAgeRangeMin();
            rawPapiAgeRange.mMax = userProfile.getAgeRangeMax();
            rawPapiUserProfile.mAgeRange = rawPapiAgeRange;
        }

        mapToRawEmailOptIns(userProfile, rawPapiUserProfile);
        mapToRawBillingAddress(userProfile, rawPapiUserProfile);

        return rawPapiUserProfile;
    }

    /**
     * Copies street, additional delivery info (as street2), city, state and country into a new raw
     * address, which replaces any existing one.
     */
    private void mapToRawBillingAddress(final UserProfile userProfile, final RawPapiUserProfile rawPapiUserProfile) {
        final BillingAddress billingAddress = userProfile.getBillingAddress();
        if (billingAddress != null) {
            RawPapiBillingAddress rawPapiBillingAddress = new RawPapiBillingAddress();
            rawPapiBillingAddress.mStreet = billingAddress.getStreet();
            rawPapiBillingAddress.mStreet2 = billingAddress.getAdditionalDeliveryInfo();
            rawPapiBillingAddress.mCity = billingAddress.getCity();
            rawPapiBillingAddress.mState = billingAddress.getState();
            rawPapiBillingAddress.mCountry = billingAddress.getCountry();
            rawPapiUserProfile.mBillingAddress = rawPapiBillingAddress;
        }
    }

    /**
     * Opt-ins are sent only when at least one flag is set, and each flag is copied only when
     * non-null, so a missing flag keeps the raw object's default. For example, marketing true with
     * upsell null gives mMarketing true and leaves mUpsell untouched.
     */
    private void mapToRawEmailOptIns(UserProfile userProfile, RawPapiUserProfile rawPapiUserProfile) {
        if (userProfile.getSendUpsellEmail() != null ||
                userProfile.getSendMarketingEmail() != null) {
            RawPapiEmailOptIns rawPapiEmailOptIns = new RawPapiEmailOptIns();
            if (userProfile.getSendMarketingEmail() != null) {
                rawPapiEmailOptIns.mMarketing = userProfile.getSendMarketingEmail();
            }
            if (userProfile.getSendUpsellEmail() != null) {
                rawPapiEmailOptIns.mUpsell = userProfile.getSendUpsellEmail();
            }
            rawPapiUserProfile.mEmailOptIns = rawPapiEmailOptIns;
        }
    }

    /**
     * Both flags are read from the nested opt-ins when it exists. Otherwise the profile's flags
     * keep their defaults.
     */
    private void mapToEmailOptIns(RawPapiUserProfile rawPapiUserProfile, UserProfile userProfile) {
        if (rawPapiUserProfile.mEmailOptIns != null) {
            userProfile.setSendMarketingEmail(rawPapiUserProfile.mEmailOptIns.getMarketing());
            userProfile.setSendUpsellEmail(rawPapiUserProfile.mEmailOptIns.getUpsell());
        }
    }
}
