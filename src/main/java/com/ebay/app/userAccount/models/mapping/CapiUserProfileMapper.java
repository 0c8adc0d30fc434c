/*
 * Converts user profiles in both directions between the domain UserProfile and the raw
 * RawCapiUserProfile form. mapFromRaw copies the flat fields first. It then runs helpers that
 * build social providers, business info, billing address and a DeprecatedUserProfileFields holder
 * for logos and pictures. createRawUserProfile copies the flat fields back, then lets helpers add
 * the billing address and logos and overwrite the business name and website. The mapper holds no
 * fields, so one instance can serve any number of calls, and a null input in either direction
 * yields an empty object rather than null.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.BusinessInfo;
import com.ebay.app.userAccount.models.DeprecatedUserProfileFields;
import com.ebay.app.userAccount.models.UserLogos;
import com.ebay.app.userAccount.models.UserPicture;
import com.ebay.app.userAccount.models.UserPictureLink;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.raw.RawBillingAddress;
import com.ebay.app.userAccount.models.raw.RawCapiUserLogos;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.models.raw.RawUserExternalReference;
import com.ebay.app.userAccount.models.raw.RawUserPicture;
import com.ebay.app.userAccount.models.raw.RawUserPictureLink;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CapiUserProfileMapper implements RawMapper<UserProfile, RawCapiUserProfile> {

    public CapiUserProfileMapper() {
        // Nothing to do
    }

    /**
     * Builds the raw form of a profile. A null profile gives a raw object with every field left at
     * its default.
     */
    public RawCapiUserProfile createRawUserProfile(final UserProfile userProfile) {
        final RawCapiUserProfile rawUserProfile = new RawCapiUserProfile();

        if (userProfile != null) {
            rawUserProfile.mUserId = userProfile.getUserId();
            rawUserProfile.mHashedUserId = userProfile.getHashedUserId();
            rawUserProfile.mDisplayName = userProfile.getDisplayName();
            rawUserProfile.mNickName = userProfile.getNickName();
            rawUserProfile.mHashedUserEmail = userProfile.getHashedUserEmail();
            rawUserProfile.mHashedUserEmailHex = userProfile.getHashedUserEmailHex();
            rawUserProfile.mPhoneNumber = userProfile.getPhoneNumber();
            rawUserProfile.mUserRegistrationDate = userProfile.getUserRegistrationDate();
            rawUserProfile.mUserWebsite = userProfile.getUserWebsite();
            rawUserProfile.mActiveAdCount = userProfile.getActiveAdCount();
            rawUserProfile.mAcceptsPaypal = userProfile.getAcceptsPaypal();
            rawUserProfile.mP2pPaypalLinked = userProfile.isP2pPaypalLinked();
            rawUserProfile.mUserLastActivityDate = userProfile.getUserLastActivityDate();
            rawUserProfile.mEmailVerified = userProfile.getEmailVerified();
            rawUserProfile.mSendMarketingEmail = userProfile.getSendMarketingEmail();
            rawUserProfile.mSendUpsellEmail = userProfile.getSendUpsellEmail();
            rawUserProfile.mProfileImageUrl = userProfile.getProfileImageUrl();
            rawUserProfile.mCasBusinessName = userProfile.getCasBusinessName();
            rawUserProfile.mUserPhotoEnabled = userProfile.isUserPhotoEnabled();
            rawUserProfile.mUserResponseTimeText = userProfile.getUserResponseTimeText();

            // Order matters here. When the profile has a BusinessInfo, mapToRawBusinessInfo
            // replaces the mCasBusinessName and mUserWebsite copied above, so moving it before the
            // direct copies would let those copies win instead.
            mapToRawBillingAddress(userProfile, rawUserProfile);
            mapToRawBusinessInfo(userProfile, rawUserProfile);
            mapToRawDeprecatedProfileFields(userProfile, rawUserProfile);
        }
        return rawUserProfile;
    }

    @Override
    public UserProfile mapFromRaw(final RawCapiUserProfile rawCapiUserProfile) {
        final UserProfile userProfile = new UserProfile();
        if (rawCapiUserProfile != null) {
            userProfile.setUserId(rawCapiUserProfile.mUserId);
            // The user email and primary contact email are read only in this direction;
            // createRawUserProfile does not write them back.
            userProfile.setUserEmail(rawCapiUserProfile.mUserEmail);
            userProfile.setPrimaryContactEmail(rawCapiUserProfile.mPrimaryContactEmail);
            userProfile.setHashedUserId(rawCapiUserProfile.mHashedUserId);
            userProfile.setDisplayName(rawCapiUserProfile.mDisplayName);
            userProfile.setNickName(rawCapiUserProfile.mNickName);
            userProfile.setHashedUserEmail(rawCapiUserProfile.mHashedUserEmail);
            userProfile.setHashedUserEmailHex(rawCapiUserProfile.mHashedUserEmailHex);
            userProfile.setPhoneNumber(rawCapiUserProfile.mPhoneNumber);
            userProfile.setUserRegistrationDate(rawCapiUserProfile.mUserRegistrationDate);
            userProfile.setUserWebsite(rawCapiUserProfile.mUserWebsite);
            userProfile.setActiveAdCount(rawCapiUserProfile.mActiveAdCount);
            userProfile.setAcceptsPaypal(rawCapiUserProfile.mAcceptsPaypal);
            userProfile.setP2pPaypalLinked(rawCapiUserProfile.mP2pPaypalLinked);
            userProfile.setUserLastActivityDate(rawCapiUserProfile.mUserLastActivityDate);
            userProfile.setEmailVerified(rawCapiUserProfile.mEmailVerified);
            userProfile.setSendMarketingEmail(rawCapiUserProfile.mSendMarketingEmail);
            userProfile.setSendUpsellEmail(rawCapiUserProfile.mSendUpsellEmail);
            userProfile.setProfileImageUrl(rawCapiUserProfile.mProfileImageUrl);
            userProfile.setCasBusinessName(rawCapiUserProfile.mCasBusinessName);
            userProfile.setUserPhotoEnabled(rawCapiUserProfile.isUserPhotoEnabled());
            userProfile.setUserResponseTimeText(rawCapiUserProfile.mUserResponseTimeText);

            // mapToBusinessInfo reads mCasBusinessName, mPhoneNumber, mUserWebsite and the raw
            // logos. BusinessInfo therefore repeats values already copied above, with nulls turned
            // into empty strings.
            mapToSocialProviders(rawCapiUserProfile, userProfile);
            mapToBusinessInfo(rawCapiUserProfile, userProfile);
            mapToUserBillingAddress(rawCapiUserProfile, userProfile);
            mapToDeprecatedUserProfileFields(rawCapiUserProfile, userProfile);
        }

        return userProfile;
    }

    /**
     * Collects the non-empty rel values of the external references, in list order, as provider
     * names. For example, rels "a", "" and "b" give [a, b]. When the raw list is null, the
     * profile's providers are not touched.
     */
    private void mapToSocialProviders(RawCapiUserProfile rawCapiUserProfile, UserProfile userProfile) {
        if (rawCapiUserProfile.mUserExternalReferences != null) {
            List<String> providers = new LinkedList<>();
            for (RawUserExternalReference reference : rawCapiUserProfile.mUserExternalReferences) {
                if (!reference.getRel().isEmpty()) {
                    providers.add(reference.getRel());
                }
            }
            userProfile.setSocialProviders(providers);
        }
    }

    /**
     * Always attaches a fresh holder, even when neither logos nor pictures are present, so the
     * deprecated fields are non-null after mapFromRaw.
     */
    private void mapToDeprecatedUserProfileFields(final RawCapiUserProfile rawCapiUserProfile, final UserProfile userProfile) {
        final DeprecatedUserProfileFields deprecatedUserProfileFields = new DeprecatedUserProfileFields();
        mapToUserLogos(rawCapiUserProfile, deprecatedUserProfileFields);
        mapToPictures(rawCapiUserProfile, deprecatedUserProfileFields);
        userProfile.setDeprecatedUserProfileFields(deprecatedUserProfileFields);
    }

    /**
     * Only the logos of the deprecated fields are written back; the pictures list is not. A
     * missing holder leaves the raw logos unset.
     */
    private void mapToRawDeprecatedProfileFields(final UserProfile userProfile, final RawCapiUserProfile rawCapiUserProfile) {
        DeprecatedUserProfileFields deprecatedUserProfileFields = userProfile.getDeprecatedUserProfileFields();
        if (deprecatedUserProfileFields != null) {
            mapToRawUserLogos(deprecatedUserProfileFields, rawCapiUserProfile);
        }
    }

    /**
     * Overrides the raw business name and website from BusinessInfo and turns an empty string into
     * null. For example, name "" gives mCasBusinessName null, while name "Acme" is kept. Without a
     * BusinessInfo, the values copied directly from the profile stay.
     */
    private void mapToRawBusinessInfo(final UserProfile userProfile, final RawCapiUserProfile rawCapiUserProfile) {
        final BusinessInfo businessInfo = userProfile.getBusinessInfo();
        if (businessInfo != null) {
            String mCasBusinessName = businessInfo.getName();
            rawCapiUserProfile.mCasBusinessName = mCasBusinessName.isEmpty() ? null : mCasBusinessName;
            String mUserWebsite = businessInfo.getWebsiteUrl();
            rawCapiUserProfile.mUserWebsite = mUserWebsite.isEmpty() ? null : mUserWebsite;
        }
    }

    /**
     * Builds a new raw address from the six domain fields in constructor order. When the profile
     * has no address, the raw address stays unset.
     */
    private void mapToRawBillingAddress(final UserProfile userProfile, final RawCapiUserProfile rawCapiUserProfile) {
        final BillingAddress billingAddress = userProfile.getBillingAddress();
        if (billingAddress != null) {
            rawCapiUserProfile.mBillingAddress = new RawBillingAddress(
                    billingAddress.getStreet(),
                    billingAddress.getAdditionalDeliveryInfo(),
                    billingAddress.getCity(),
                    billingAddress.getState(),
                    billingAddress.getZipCode(),
                    billingAddress.getCountry()
            );
        }
    }

    /**
     * Rebuilds raw logos from the domain logos: each picture's placement becomes its rel, and its
     * links are converted. A non-null UserLogos always produces a raw logos object. If it has no
     * pictures, that object's picture list is simply not set.
     */
    private void mapToRawUserLogos(DeprecatedUserProfileFields deprecatedUserProfileFields,
                                   RawCapiUserProfile rawCapiUserProfile) {
        UserLogos userLogos = deprecatedUserProfileFields.getUserLogos();
        if (userLogos != null) {
            RawCapiUserLogos rawUserLogos = new RawCapiUserLogos();
            if (userLogos.getUserPictures() != null && !userLogos.getUserPictures().isEmpty()) {
                List<RawUserPicture> rawUserPictures = new ArrayList<>();
                for (UserPicture userPicture: userLogos.getUserPictures()) {
                    RawUserPicture rawUserPicture = new RawUserPicture();
                    // A null placement leaves the raw rel unset instead of assigning null.
                    if (userPicture.getPlacement() != null) {
                        rawUserPicture.setRel(userPicture.getPlacement());
                    }
                    rawUserPicture.setRawUserPictureLinks(getRawPictureLinksFromUserPicture(userPicture));
                    rawUserPictures.add(rawUserPicture);
                }
                rawUserLogos.setRawUserPictures(rawUserPictures);
            }
            rawCapiUserProfile.mRawUserLogos = rawUserLogos;
        }
    }

    /**
     * Returns a new list that is empty when the picture has no links, so each raw picture gets a
     * non-null link list from here.
     */
    private List<RawUserPictureLink> getRawPictureLinksFromUserPicture(UserPicture userPicture) {
        List<RawUserPictureLink> rawUserPictureLinks = new ArrayList<>();
        if (userPicture.getUserPictureLinks() != null && !userPicture.getUserPictureLinks().isEmpty()) {
            for (UserPictureLink userPictureLink: userPicture.getUserPictureLinks()) {
                RawUserPictureLink rawUserPictureLink = new RawUserPictureLink();
                rawUserPictureLink.setSize(userPictureLink.getSize());
                rawUserPictureLink.setUrl(userPictureLink.getUrl());
                rawUserPictureLinks.add(rawUserPictureLink);
            }
        }
        return rawUserPictureLinks;
    }

    /**
     * Assembles BusinessInfo from flat raw fields and substitutes an empty string for any null, so
     * every BusinessInfo field is non-null. The phone number used is the user's own mPhoneNumber.
     */
    private void mapToBusinessInfo(final RawCapiUserProfile rawCapiUserProfile, final UserProfile userProfile) {
        String businessName = rawCapiUserProfile.mCasBusinessName;
        businessName = businessName == null ? "" : businessName;
        String phoneNumber = rawCapiUserProfile.mPhoneNumber;
        String businessLogoUrl = getBusinessLogoFromRawUserLogos(rawCapiUserProfile);
        String websiteUrl = rawCapiUserProfile.mUserWebsite;
        userProfile.setBusinessInfo(new BusinessInfo(
                businessName,
                businessLogoUrl == null ? "" : businessLogoUrl,
                websiteUrl == null ? "" : websiteUrl,
                phoneNumber == null ? "" : phoneNumber
        ));

    }

    /**
     * Searches pictures with rel "vip" in list order and returns the URL of the first link that
     * has size "large" and a non-null URL. For example, a vip picture with links small(X) then
     * large(U) gives U. Returns "" when the logos, the pictures or such a link are missing.
     */
    private String getBusinessLogoFromRawUserLogos(RawCapiUserProfile rawCapiUserProfile) {
        List<RawUserPicture> rawUserPictureList = getListOfRawUserPictures(rawCapiUserProfile);
        if (rawUserPictureList != null) {
            for (RawUserPicture rawUserPicture: rawUserPictureList) {
                if (isPictureForVipPlacement(rawUserPicture)) {
                    List<RawUserPictureLink> rawUserPictureLinks = rawUserPicture.mRawUserPictureLinks;
                    if (rawUserPictureLinks != null) {
                        for (RawUserPictureLink rawUserPictureLink: rawUserPictureLinks) {
                            if (isLargePictureWithValidUrl(rawUserPictureLink)) {
                                return rawUserPictureLink.getUrl();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Requires an exact, case-sensitive match on "vip"; a null rel is not a match.
     */
    private boolean isPictureForVipPlacement(RawUserPicture rawUserPicture) {
        return rawUserPicture.rel != null && rawUserPicture.rel.equals("vip");
    }

    /**
     * A null link, a null size or a null URL rejects the link, and the size must equal "large"
     * exactly.
     */
    private boolean isLargePictureWithValidUrl(RawUserPictureLink rawUserPictureLink) {
        return rawUserPictureLink != null &&
                rawUserPictureLink.getSize() != null &&
                rawUserPictureLink.getSize().equals("large") &&
                rawUserPictureLink.getUrl() != null;
    }

    /**
     * Returns null, not an empty list, when either the logos object or its picture list is absent;
     * the caller checks for this.
     */
    private List<RawUserPicture> getListOfRawUserPictures(RawCapiUserProfile rawCapiUserProfile) {
        if (rawCapiUserProfile.mRawUserLogos != null && rawCapiUserProfile.mRawUserLogos.mRawUserPictures != null) {
            return rawCapiUserProfile.mRawUserLogos.mRawUserPictures;
        } else {
            return null;
        }
    }

    /**
     * Converts each raw picture into a UserPicture holding copies of its links' URL and size,
     * keeping list order. When the raw list is null or empty, the pictures field is left unset.
     */
    private void mapToPictures(final RawCapiUserProfile rawCapiUserProfile, final DeprecatedUserProfileFields deprecatedUserProfileFields) {
        if (rawCapiUserProfile.mPictures != null && !rawCapiUserProfile.mPictures.isEmpty()) {
            List<UserPicture> pictures = new ArrayList<>();
            for (RawUserPicture rawUserPicture: rawCapiUserProfile.mPictures) {
                UserPicture userPicture = new UserPicture();
                // Each raw picture must carry a non-null link list, because the list is iterated
                // directly.
                for (RawUserPictureLink rawUserPictureLink: rawUserPicture.mRawUserPictureLinks) {
                    UserPictureLink userPictureLink = new UserPictureLink();
                    userPictureLink.setUrl(rawUserPictureLink.getUrl());
                    userPictureLink.setSize(rawUserPictureLink.getSize());
                    userPicture.addUserLogoPictureLink(userPictureLink);
                }
                pictures.add(userPicture);
            }
            deprecatedUserProfileFields.setPictures(pictures);
        }
    }

    /**
     * Builds UserLogos from the raw logos, copying each rel as the placement and each link's URL
     * and size. The logos are attached only when the raw picture list is non-empty. So raw logos
     * with no pictures leave the domain logos unset, whereas the raw direction still creates an
     * empty raw logos object.
     */
    private void mapToUserLogos(final RawCapiUserProfile rawCapiUserProfile, final DeprecatedUserProfileFields deprecatedUserProfileFields) {
        if (rawCapiUserProfile.mRawUserLogos != null) {
            UserLogos userLogos = new UserLogos();
            if (rawCapiUserProfile.mRawUserLogos.mRawUserPictures != null && !rawCapiUserProfile.mRawUserLogos.mRawUserPictures.isEmpty()) {
                List<UserPicture> userLogoPictures = new ArrayList<>();
                for (RawUserPicture rawUserPicture: rawCapiUserProfile.mRawUserLogos.mRawUserPictures) {
                    UserPicture userPicture = new UserPicture();
                    if (rawUserPicture.getRel() != null) {
                        userPicture.setPlacement(rawUserPicture.getRel());
                    }
                    for (RawUserPictureLink rawUserPictureLink: rawUserPicture.mRawUserPictureLinks) {
                        UserPictureLink userPictureLink = new UserPictureLink();
                        userPictureLink.setUrl(rawUserPictureLink.getUrl());
                        userPictureLink.setSize(rawUserPictureLink.getSize());
                        userPicture.addUserLogoPictureLink(userPictureLink);
                    }
                    userLogoPictures.add(userPicture);
                }
                userLogos.setUserLogoPictures(userLogoPictures);
                deprecatedUserProfileFields.setUserLogos(userLogos);
            }
        }
    }

    /**
     * Copies the six raw address fields by position in the order street, additional delivery info,
     * city, state, zip code, country, matching the order createRawUserProfile uses to rebuild
     * them.
     */
    private void mapToUserBillingAddress(final RawCapiUserProfile rawCapiUserProfile, final UserProfile userProfile) {
        final RawBillingAddress rawCapiBillingAddress = rawCapiUserProfile.mBillingAddress;
        if (rawCapiBillingAddress != null) {
            userProfile.setBillingAddress(new BillingAddress(
                    rawCapiBillingAddress.mStreet,
                    rawCapiBillingAddress.mAdditionalDeliveryInfo,
                    rawCapiBillingAddress.mCity,
                    rawCapiBillingAddress.mState,
                    rawCapiBillingAddress.mZipCode,
                    rawCapiBillingAddress.mCountry
            ));
        }
    }
}
