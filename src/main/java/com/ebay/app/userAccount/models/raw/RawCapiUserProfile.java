/*
 * Maps a user-profile XML document in the user namespace onto public fields. Every field is
 * optional, so any element the server omits stays null, and since strict is false, unrecognized
 * elements are skipped. Nested types carry the structured parts: RawUserPicture entries,
 * RawUserExternalReference entries, a RawBillingAddress and a RawCapiUserLogos block. Getters
 * cover only some fields, and the rest are read directly. An instance can also be written out as
 * the optional user-profile element of RawCapiUserRegistrationRequest.
 */
package com.ebay.app.userAccount.models.raw;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "user-profile", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserProfile {
    @Element(name = "user-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserId;

    @Element(name = "user-display-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mDisplayName;

    @Element(name = "user-phone-number", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mPhoneNumber;

    @Element(name = "user-nickname", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mNickName;

    @Element(name = "hashed-user-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mHashedUserId;

    @Element(name = "hashed-user-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mHashedUserEmail;

    @Element(name = "hashed-user-email-hex", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mHashedUserEmailHex;

    /**
     * Unlike user-logos, these picture entries are wrapped in a pictures element and use the
     * picture namespace.
     */
    @ElementList(name = "pictures", entry = "picture", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1", prefix = "pic")
    public List<RawUserPicture> mPictures;

    @Element(name = "user-photo-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mProfileImageUrl;

    /**
     * Boolean and Integer wrapper types let a missing element stay null, which keeps it apart from
     * false or zero.
     */
    @Element(name = "user-photo-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mUserPhotoEnabled;

    @Element(name = "user-registration-date", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserRegistrationDate;

    @Element(name = "user-latest-activity-date", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserLastActivityDate;

    @Element(name = "dealer-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @Path("dealer-information")
    public String mCasBusinessName;

    @Element(name = "user-responsiveness", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserResponseTimeText;

    @Element(name = "user-active-ad-count", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Integer mActiveAdCount;

    @Element(name = "user-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserEmail;

    @Element(name = "primary-contact-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mPrimaryContactEmail;

    @Element(name = "user-email-verified", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mEmailVerified;

    @Element(name = "send-upsell-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mSendUpsellEmail;

    @Element(name = "send-marketing-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mSendMarketingEmail;

    @Element(name = "user-website-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String mUserWebsite;

    /**
     * This list is not inline, so the references are expected inside a user-external-references
     * wrapper element.
     */
    @ElementList(name = "user-external-references", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public List<RawUserExternalReference> mUserExternalReferences;

    /**
     * Parsed through RawBillingAddress's no-argument constructor. That path leaves mFullAddress as
     * whatever full-address the XML holds, rather than deriving it.
     */
    @Element(name = "billing-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawBillingAddress mBillingAddress;

    @Element(name = "accepts-paypal", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mAcceptsPaypal;

    @Element(name = "p2p-paypal-linked", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean mP2pPaypalLinked;

    /**
     * Parsed through RawCapiUserLogos, whose pictures are inline children. This differs from the
     * wrapped list in mPictures.
     */
    @Element(name = "user-logos", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawCapiUserLogos mRawUserLogos;

    public String getUserId() {
        return mUserId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(final String displayName) {
        mDisplayName = displayName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public String getHashedUserEmail() {
        return mHashedUserEmail;
    }

    public String getHashedUserEmailHex() {
        return mHashedUserEmailHex;
    }

    public List<RawUserPicture> getPictures() {
        return mPictures;
    }

    /**
     * A missing user-photo-enabled element counts as enabled: null maps to true, and otherwise the
     * parsed value is unboxed.
     */
    public boolean isUserPhotoEnabled() {
        return mUserPhotoEnabled == null ? true : mUserPhotoEnabled;
    }

    public String getUserWebsite() {
        return mUserWebsite;
    }

    public String getUserRegistrationDate() {
        return mUserRegistrationDate;
    }
}
