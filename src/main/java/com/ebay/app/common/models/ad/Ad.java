/*
 * Holds every field of one ad and derives display checks from them. Mappers fill it through
 * setters; every collection getter except getPriceOptions creates an empty collection when the
 * field is null, so callers can add to the result. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order and encoding, with helpers marking null maps and dates,
 * so a field added to one must go into the other at the same place. Checks such as isActive,
 * isPremium, isJobsAd and isCASAd compare status strings, feature names, category ancestry, the id
 * prefix and the feed source.
 */
package com.ebay.app.common.models.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.userAccount.UserAccountManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A classified ad as the app shows, posts and stores it. Mappers fill it from CAPI (XML) or PAPI
 * (JSON); it travels between screens as a Parcelable and is kept as a draft through Gson.
 */
public class Ad implements AdInterface, Parcelable {

    /** Ways a poster can be contacted; {@link #getValue()} is the name the APIs use. */
    public enum ContactMethod {
        /**
         * Each value equals the constant's name, so fromString and the enum's own names agree.
         */
        CHAT("CHAT"), EMAIL("EMAIL"), SMS("SMS"), PHONE("PHONE"), WHATSAPP("WHATSAPP");

        private final String mValue;

        ContactMethod(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /** Case-insensitive; null for an unknown or null name. */
        public static ContactMethod fromString(String name) {
            if (name != null) {
                for (ContactMethod method : values()) {
                    // The name is trimmed and case is ignored: sms with surrounding spaces gives
                    // SMS, while fax gives null.
                    if (method.mValue.equalsIgnoreCase(name.trim())) {
                        return method;
                    }
                }
            }
            return null;
        }
    }

    /** Ad states; the name is the path segment of the status update call. */
    public enum AdStatus {
        /**
         * hasStatus compares these names with the status string, ignoring case.
         */
        ACTIVE, PENDING, DELAYED, DELETED, INACTIVE, PAUSED, PAYABLE, EXPIRED, ARCHIVED
    }

    /** Ads that come from partners rather than from a poster. */
    public enum SpecialAdType {
        CAS
    }

    /**
     * An id starting with this prefix marks a CAS ad even without the special type.
     */
    private static final String CAS_ID_PREFIX = "cas_";
    private static final String ZIP_RECRUITER_FEED = "ziprecruiter";
    /**
     * Feature names are matched against the active features; the premium and featured names also
     * match the active listing type, the top-ad name does not.
     */
    private static final String TOP_AD_FEATURE = "AD_GP_TOP_AD";
    private static final String PREMIUM_FEATURE = "SUPER_PREMIUM_AD";
    private static final String FEATURED_FEATURE = "PREMIUM_AD";
    private static final String CALL_TRACKING_FEATURE = "CALL_TRACKING";
    private static final String HIGHLIGHTS_ATTRIBUTE = "highlights";
    private static final String WANTED_AD_TYPE = "WANTED";
    private static final String FREE_PRICE_TYPE = "FREE";
    /**
     * Compared exactly with the category id; any other id, a subcategory's included, does not
     * count.
     */
    private static final String FREE_CATEGORY_ID = "55555";

    /**
     * The id; equals, hashCode, hasId and the CAS prefix check all read it.
     */
    private String mId;
    private String mTitle;
    private String mDescription;
    /** Display form of the description; rebuilt by the mappers, so never stored as JSON. */
    private transient Spanned mFormattedDescription;
    /**
     * Neither written to the parcel nor stored by Gson, so it is false again after either round
     * trip.
     */
    private transient boolean mHasReducedPrice;
    private String mUserId;
    private String mUserEmail;
    private String mPosterContactName;
    private String mPosterEmail;
    private String mPhoneNumber;
    private String mCategoryId;
    private String mCategoryName;
    private String mLocationId;
    private String mLocationName;
    private String mLocationLocalizedName;
    private String mLocationLatitude;
    private String mLocationLongitude;
    private String mFullAddress;
    private String mAddressStreet;
    private String mAddressCity;
    private String mAddressState;
    private String mAddressZipCode;
    private String mAddressLatitude;
    private String mAddressLongitude;
    private String mRadius;
    private String mVisibleOnMap;
    private String mNeighborhood;
    /**
     * Compared with WANTED, ignoring case, by isWantedAd.
     */
    private String mAdType;
    // Empty until set: a new ad or draft is mapped for upload, and AdToRawAdMapper reads both.
    private String mStatus = "";
    /**
     * Starts empty rather than null, like the status.
     */
    private String mPriceValue = "";
    private String mPriceType;
    private String mHighestPriceValue;
    private String mPriceFrequency;
    private String mCurrencyCode;
    private String mCurrencySymbol;
    /**
     * Collections start empty, but setters or stored JSON with null can leave them null, which is
     * why their getters recreate them.
     */
    private Map<String, String> mPriceOptions = new HashMap<>();
    private Map<String, String> mLinks = new HashMap<>();
    private AdPictureList mPictures = new AdPictureList();
    private List<AttributeData> mAttributeDataList = new ArrayList<>();
    /**
     * Values may be true, false or null; isContactMethodEnabled needs true, while
     * acceptsPhoneCalls only refuses an explicit false.
     */
    private Map<ContactMethod, Boolean> mContactMethods = new HashMap<>();
    /**
     * Feature names the ad has active; the premium, featured, top-ad and call-tracking checks read
     * it.
     */
    private Set<String> mActiveFeatures = new HashSet<>();
    private Set<String> mPurchasedFeatures = new HashSet<>();
    /**
     * The premium and featured checks also accept their name here, besides in the active features.
     */
    private String mActiveListingType;
    private String mActiveListingTypeLabel;
    /**
     * Dates travel in the parcel as epoch milliseconds, with Long.MIN_VALUE marking null.
     */
    private Date mPostDate;
    private Date mExpirationDate;
    private String mModificationDateTime;
    private String mExternalReferenceId;
    private String mVAT;
    private String mAdRank;
    private String mAdViewCount;
    private String mMapCount;
    private String mPhoneCount;
    private String mAdReplyCount;
    private String mFavoritesCount;
    private String mAdPageNumber;
    private String mJobLink;
    /**
     * Lower-cased and searched for ziprecruiter to recognise ZipRecruiter ads.
     */
    private String mFeedSource;
    private String mHashedUserId;
    private String mStoreMultiLocationUrl;
    private String mMoveCrossPromotionUrl;
    /**
     * Also returned by getJobListingBusinessLogoUrl.
     */
    private String mCasMerchantLogoURL;
    private String mSourceId;
    private String mChannelId;
    /**
     * Parcelled as the int 1 or 0, like the other boolean fields.
     */
    private boolean mDetailsLoaded;
    private List<AdSlot> mAdSlots = new ArrayList<>();
    private List<InlineAdSlot> mInlineAdSlots = new ArrayList<>();
    private String mVideoUrlOrID;
    private String mReplyTemplateName;
    private boolean mAdHasListingFee;
    private String mSearchCorrelationId;
    private String mRecommendationId;
    /**
     * Parcelled by enum name; null stays null.
     */
    private SpecialAdType mSpecialAdType;
    private List<ExtendedInfo> mExtendedInfos = new ArrayList<>();
    private String mCarsAttributeFieldText;

    public Ad() {
    }

    /**
     * Only the id is set; everything else keeps its default.
     */
    public Ad(String id) {
        mId = id;
    }

    /** Reads the fields in the order {@link #writeToParcel} writes them. */
    protected Ad(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        // Reads what TextUtils.writeToParcel wrote: a Spanned comes back with its spans, null
        // stays null, and anything that is not Spanned becomes null.
        CharSequence formatted = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        mFormattedDescription = formatted instanceof Spanned ? (Spanned) formatted : null;
        mUserId = in.readString();
        mUserEmail = in.readString();
        mPosterContactName = in.readString();
        mPosterEmail = in.readString();
        mPhoneNumber = in.readString();
        mCategoryId = in.readString();
        mCategoryName = in.readString();
        mLocationId = in.readString();
        mLocationName = in.readString();
        mLocationLocalizedName = in.readString();
        mLocationLatitude = in.readString();
        mLocationLongitude = in.readString();
        mFullAddress = in.readString();
        mAddressStreet = in.readString();
        mAddressCity = in.readString();
        mAddressState = in.readString();
        mAddressZipCode = in.readString();
        mAddressLatitude = in.readString();
        mAddressLongitude = in.readString();
        mRadius = in.readString();
        mVisibleOnMap = in.readString();
        mNeighborhood = in.readString();
        mAdType = in.readString();
        mStatus = in.readString();
        mPriceValue = in.readString();
        mPriceType = in.readString();
        mHighestPriceValue = in.readString();
        mPriceFrequency = in.readString();
        mCurrencyCode = in.readString();
        mCurrencySymbol = in.readString();
        // A size of -1 gives back a null map, so a null field stays null instead of turning empty.
        mPriceOptions = readStringMap(in);
        mLinks = readStringMap(in);
        // AdPictureList's class loader is passed so the parcel can build that class.
        mPictures = in.readParcelable(AdPictureList.class.getClassLoader());
        mAttributeDataList = in.createTypedArrayList(AttributeData.CREATOR);
        // Count first, then one name and one flag per method, as writeToParcel wrote them.
        int methods = in.readInt();
        mContactMethods = new HashMap<>();
        for (int i = 0; i < methods; i++) {
            // valueOf needs the exact constant name, which writeToParcel writes with name().
            ContactMethod method = ContactMethod.valueOf(in.readString());
            int enabled = in.readInt();
            // Flag 1 gives true, 0 gives false and -1 gives null, keeping the three states of the
            // map.
            mContactMethods.put(method, enabled < 0 ? null : enabled == 1);
        }
        // The sets travel as string lists: membership survives, iteration order may not.
        mActiveFeatures = new HashSet<>(in.createStringArrayList());
        mPurchasedFeatures = new HashSet<>(in.createStringArrayList());
        mActiveListingType = in.readString();
        mActiveListingTypeLabel = in.readString();
        // readDate turns the Long.MIN_VALUE marker back into null.
        mPostDate = readDate(in);
        mExpirationDate = readDate(in);
        mModificationDateTime = in.readString();
        mExternalReferenceId = in.readString();
        mVAT = in.readString();
        mAdRank = in.readString();
        mAdViewCount = in.readString();
        mMapCount = in.readString();
        mPhoneCount = in.readString();
        mAdReplyCount = in.readString();
        mFavoritesCount = in.readString();
        mAdPageNumber = in.readString();
        mJobLink = in.readString();
        mFeedSource = in.readString();
        mHashedUserId = in.readString();
        mStoreMultiLocationUrl = in.readString();
        mMoveCrossPromotionUrl = in.readString();
        mCasMerchantLogoURL = in.readString();
        mSourceId = in.readString();
        mChannelId = in.readString();
        // 1 means true; any other int reads as false.
        mDetailsLoaded = in.readInt() == 1;
        // Typed lists are rebuilt with each element class's CREATOR; the writer goes through the
        // lazy getters, so a null list comes back empty.
        mAdSlots = in.createTypedArrayList(AdSlot.CREATOR);
        mInlineAdSlots = in.createTypedArrayList(InlineAdSlot.CREATOR);
        mVideoUrlOrID = in.readString();
        mReplyTemplateName = in.readString();
        mAdHasListingFee = in.readInt() == 1;
        mSearchCorrelationId = in.readString();
        mRecommendationId = in.readString();
        String specialAdType = in.readString();
        // A null string means no special type; otherwise the enum is looked up by the name
        // writeToParcel wrote.
        mSpecialAdType = specialAdType == null ? null : SpecialAdType.valueOf(specialAdType);
        mExtendedInfos = in.createTypedArrayList(ExtendedInfo.CREATOR);
        mCarsAttributeFieldText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        // The spans go with the text, so the formatted description survives a parcel trip though
        // Gson does not store it.
        TextUtils.writeToParcel(mFormattedDescription, dest, flags);
        dest.writeString(mUserId);
        dest.writeString(mUserEmail);
        dest.writeString(mPosterContactName);
        dest.writeString(mPosterEmail);
        dest.writeString(mPhoneNumber);
        dest.writeString(mCategoryId);
        dest.writeString(mCategoryName);
        dest.writeString(mLocationId);
        dest.writeString(mLocationName);
        dest.writeString(mLocationLocalizedName);
        dest.writeString(mLocationLatitude);
        dest.writeString(mLocationLongitude);
        dest.writeString(mFullAddress);
        dest.writeString(mAddressStreet);
        dest.writeString(mAddressCity);
        dest.writeString(mAddressState);
        dest.writeString(mAddressZipCode);
        dest.writeString(mAddressLatitude);
        dest.writeString(mAddressLongitude);
        dest.writeString(mRadius);
        dest.writeString(mVisibleOnMap);
        dest.writeString(mNeighborhood);
        dest.writeString(mAdType);
        dest.writeString(mStatus);
        dest.writeString(mPriceValue);
        dest.writeString(mPriceType);
        dest.writeString(mHighestPriceValue);
        dest.writeString(mPriceFrequency);
        dest.writeString(mCurrencyCode);
        dest.writeString(mCurrencySymbol);
        writeStringMap(dest, mPriceOptions);
        writeStringMap(dest, mLinks);
        // Written through the lazy getter, so a null picture list is sent as an empty one.
        dest.writeParcelable(getPictures(), flags);
        dest.writeTypedList(getAttributeDataList());
        Map<ContactMethod, Boolean> methods = getContactMethods();
        // The count tells the reader how many name and flag pairs follow.
        dest.writeInt(methods.size());
        for (Map.Entry<ContactMethod, Boolean> entry : methods.entrySet()) {
            dest.writeString(entry.getKey().name());
            // null is written as -1, true as 1 and false as 0.
            dest.writeInt(entry.getValue() == null ? -1 : entry.getValue() ? 1 : 0);
        }
        // Copied to lists because Parcel writes lists of strings, not sets.
        dest.writeStringList(new ArrayList<>(getActiveFeatures()));
        dest.writeStringList(new ArrayList<>(getPurchasedFeatures()));
        dest.writeString(mActiveListingType);
        dest.writeString(mActiveListingTypeLabel);
        writeDate(dest, mPostDate);
        writeDate(dest, mExpirationDate);
        dest.writeString(mModificationDateTime);
        dest.writeString(mExternalReferenceId);
        dest.writeString(mVAT);
        dest.writeString(mAdRank);
        dest.writeString(mAdViewCount);
        dest.writeString(mMapCount);
        dest.writeString(mPhoneCount);
        dest.writeString(mAdReplyCount);
        dest.writeString(mFavoritesCount);
        dest.writeString(mAdPageNumber);
        dest.writeString(mJobLink);
        dest.writeString(mFeedSource);
        dest.writeString(mHashedUserId);
        dest.writeString(mStoreMultiLocationUrl);
        dest.writeString(mMoveCrossPromotionUrl);
        dest.writeString(mCasMerchantLogoURL);
        dest.writeString(mSourceId);
        dest.writeString(mChannelId);
        dest.writeInt(mDetailsLoaded ? 1 : 0);
        // Written through the getters, so a null slot list is written as empty and read back as an
        // empty list.
        dest.writeTypedList(getAdSlots());
        dest.writeTypedList(getInlineAdSlots());
        dest.writeString(mVideoUrlOrID);
        dest.writeString(mReplyTemplateName);
        dest.writeInt(mAdHasListingFee ? 1 : 0);
        dest.writeString(mSearchCorrelationId);
        dest.writeString(mRecommendationId);
        // The enum goes by name, null as a null string, matching the reader.
        dest.writeString(mSpecialAdType == null ? null : mSpecialAdType.name());
        dest.writeTypedList(getExtendedInfos());
        dest.writeString(mCarsAttributeFieldText);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Used by Parcel to rebuild ads, including arrays of them.
     */
    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    private static void writeStringMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            // -1 marks a null map, which differs from an empty map written as size 0.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        // Each entry is written as key then value.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    private static Map<String, String> readStringMap(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before the value, in the
            // order they were written.
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    private static void writeDate(Parcel dest, Date date) {
        // Long.MIN_VALUE is reserved to mark a null date.
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
    }

    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == Long.MIN_VALUE ? null : new Date(time);
    }

    // region AdInterface

    /** CAS and ZipRecruiter ads get their own list cards; every other ad is a classified. */
    @Override
    public AdProvider getAdProvider() {
        // CAS is checked first, so an ad that is both CAS and from ZipRecruiter counts as CAS.
        if (isCASAd()) {
            return AdProvider.CAS_AD;
        } else if (isZipRecruiterAd()) {
            return AdProvider.ZIP_RECRUITER_AD;
        }
        return AdProvider.CLASSIFIED;
    }

    /** A plain ad holds no resources, so the lifecycle hooks do nothing. */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    // endregion

    /**
     * Maps a price type as the app names it to the name the API takes: the PAPI draft names FIXED
     * and NEGOTIABLE become SPECIFIED_AMOUNT and PLEASE_CONTACT. Null for an empty type.
     */
    public static String getApiPriceTypeName(String priceType) {
        // Examples: fixed gives SPECIFIED_AMOUNT, Negotiable gives PLEASE_CONTACT, null or empty
        // gives null, and any other type such as SWAP_TRADE passes through as given.
        if (TextUtils.isEmpty(priceType)) {
            return null;
        } else if ("FIXED".equalsIgnoreCase(priceType)) {
            return "SPECIFIED_AMOUNT";
        } else if ("NEGOTIABLE".equalsIgnoreCase(priceType)) {
            return "PLEASE_CONTACT";
        }
        return priceType;
    }

    // region identity and text

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean hasId() {
        // An empty id counts as no id, as well as null.
        return !TextUtils.isEmpty(getId());
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** The seller lowered the price while editing (the reduced-price feature may go with it). */
    public boolean hasReducedPrice() {
        return mHasReducedPrice;
    }

    public void setHasReducedPrice(boolean hasReducedPrice) {
        mHasReducedPrice = hasReducedPrice;
    }

    public Spanned getFormattedDescription() {
        return mFormattedDescription;
    }

    public void setFormattedDescription(Spanned formattedDescription) {
        mFormattedDescription = formattedDescription;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /** True when the signed-in user posted this ad. */
    public boolean belongsToSignedInUser() {
        UserAccountManager user = UserAccountManager.getInstance();
        // Needs a signed-in user and an exact, case-sensitive match with the account's user id; an
        // ad with no user id belongs to no one.
        return user.isLoggedIn() && mUserId != null && mUserId.equals(user.getUserId());
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getPosterContactName() {
        return mPosterContactName;
    }

    public void setPosterContactName(String posterContactName) {
        mPosterContactName = posterContactName;
    }

    public String getPosterEmail() {
        return mPosterEmail;
    }

    public void setPosterEmail(String posterEmail) {
        mPosterEmail = posterEmail;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getAdType() {
        return mAdType;
    }

    public void setAdType(String adType) {
        mAdType = adType;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    // endregion

    // region category and location

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public void setLocationId(String locationId) {
        mLocationId = locationId;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public void setLocationName(String locationName) {
        mLocationName = locationName;
    }

    public String getLocationLocalizedName() {
        return mLocationLocalizedName;
    }

    public void setLocationLocalizedName(String locationLocalizedName) {
        mLocationLocalizedName = locationLocalizedName;
    }

    public String getLocationLatitude() {
        return mLocationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        mLocationLatitude = locationLatitude;
    }

    public String getLocationLongitude() {
        return mLocationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        mLocationLongitude = locationLongitude;
    }

    // endregion

    // region address

    public String getFullAddress() {
        return mFullAddress;
    }

    public void setFullAddress(String fullAddress) {
        mFullAddress = fullAddress;
    }

    public String getAddressStreet() {
        return mAddressStreet;
    }

    public void setAddressStreet(String addressStreet) {
        mAddressStreet = addressStreet;
    }

    public String getAddressCity() {
        return mAddressCity;
    }

    public void setAddressCity(String addressCity) {
        mAddressCity = addressCity;
    }

    public String getAddressState() {
        return mAddressState;
    }

    public void setAddressState(String addressState) {
        mAddressState = addressState;
    }

    public String getAddressZipCode() {
        return mAddressZipCode;
    }

    public void setAddressZipCode(String addressZipCode) {
        mAddressZipCode = addressZipCode;
    }

    public String getAddressLatitude() {
        return mAddressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        mAddressLatitude = addressLatitude;
    }

    public String getAddressLongitude() {
        return mAddressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        mAddressLongitude = addressLongitude;
    }

    public String getRadius() {
        return mRadius;
    }

    public void setRadius(String radius) {
        mRadius = radius;
    }

    public String getVisibleOnMap() {
        return mVisibleOnMap;
    }

    public void setVisibleOnMap(String visibleOnMap) {
        mVisibleOnMap = visibleOnMap;
    }

    public String getNeighborhood() {
        return mNeighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        mNeighborhood = neighborhood;
    }

    /**
     * The full address when there is one, otherwise the filled parts street, city, state and zip
     * code joined by ", ".
     */
    public String getAddressString() {
        if (!TextUtils.isEmpty(mFullAddress)) {
            // A full address wins over the separate parts, even when the parts are filled.
            return mFullAddress;
        }
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{mAddressStreet, mAddressCity, mAddressState, mAddressZipCode}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        // Example: street 1 High St, no city, state NSW and zip 2000 give 1 High St, NSW, 2000;
        // nothing filled gives an empty string.
        return TextUtils.join(", ", parts);
    }

    /** True when any address part or address coordinate is filled. */
    public boolean hasPopulatedAddressElement() {
        // Coordinates count as well, so an ad with only an address latitude has a populated
        // address element.
        for (String part : new String[]{mFullAddress, mAddressStreet, mAddressCity, mAddressState,
                mAddressZipCode, mAddressLatitude, mAddressLongitude}) {
            if (!TextUtils.isEmpty(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A geo: intent for a maps app: at the address coordinates when both are known, labelled or
     * searched by the address text.
     */
    public Intent getMapIntent() {
        // A missing coordinate becomes 0; with neither known the URI starts geo:0,0 and the q text
        // alone describes the place.
        String lat = TextUtils.isEmpty(mAddressLatitude) ? "0" : mAddressLatitude;
        String lng = TextUtils.isEmpty(mAddressLongitude) ? "0" : mAddressLongitude;
        // Example: latitude -33.8, longitude 151.2 and address 1 High St give
        // geo:-33.8,151.2?q=1%20High%20St.
        String uri = "geo:" + lat + "," + lng + "?q=" + Uri.encode(getAddressString());
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Where the ad is on a map: the address coordinates, else the ad location's coordinates; null
     * when neither is known (missing, unreadable or 0,0).
     */
    public LatLng getLocation() {
        // The address coordinates are used only when both are filled; one alone falls back to the
        // location's pair.
        boolean hasAddress = !TextUtils.isEmpty(mAddressLatitude) && !TextUtils.isEmpty(mAddressLongitude);
        try {
            double lat = Double.parseDouble(hasAddress ? mAddressLatitude : mLocationLatitude);
            double lng = Double.parseDouble(hasAddress ? mAddressLongitude : mLocationLongitude);
            // 0,0 counts as unknown and gives null.
            return lat == 0 && lng == 0 ? null : new LatLng(lat, lng);
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    // endregion

    // region price

    public String getPriceValue() {
        return mPriceValue;
    }

    public void setPriceValue(String priceValue) {
        mPriceValue = priceValue;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public void setPriceType(String priceType) {
        mPriceType = priceType;
    }

    public String getHighestPriceValue() {
        return mHighestPriceValue;
    }

    public void setHighestPriceValue(String highestPriceValue) {
        mHighestPriceValue = highestPriceValue;
    }

    /** The highest price exactly as the API sent it. */
    public String getHighestPriceValueWithoutShortening() {
        // Returns the same field as getHighestPriceValue.
        return mHighestPriceValue;
    }

    public String getPriceFrequency() {
        return mPriceFrequency;
    }

    public void setPriceFrequency(String priceFrequency) {
        mPriceFrequency = priceFrequency;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        mCurrencySymbol = currencySymbol;
    }

    public Map<String, String> getPriceOptions() {
        return mPriceOptions;
    }

    public void setPriceOptions(Map<String, String> priceOptions) {
        mPriceOptions = priceOptions;
    }

    /**
     * The price for display: the amount, the ad's currency symbol (or the symbol of its currency
     * code), the locale's symbol side and the price frequency.
     */
    public AdPrice getAdPrice() {
        SupportedCurrency currency = new SupportedCurrency();
        // The ad's own symbol wins; otherwise it is looked up from the currency code.
        String symbol = !TextUtils.isEmpty(mCurrencySymbol) ? mCurrencySymbol : currency.currencyCodeToSymbol(mCurrencyCode);
        // A null frequency is passed as an empty string; the side of the symbol comes from
        // SupportedCurrency, not from the ad.
        return new AdPrice.Builder()
                .price(mPriceValue)
                .currencySymbol(symbol)
                .symbolOnLeft(currency.showCurrencySymbolOnTheLeft())
                .priceFrequency(mPriceFrequency == null ? "" : mPriceFrequency)
                .build();
    }

    /** Same as {@link #getAdPrice()}. */
    public AdPrice getPrice() {
        return getAdPrice();
    }

    // endregion

    // region content

    public AdPictureList getPictures() {
        // Created on first read when null, as in the other lazy getters, so callers can add to the
        // result.
        if (mPictures == null) {
            mPictures = new AdPictureList();
        }
        return mPictures;
    }

    public void setPictures(AdPictureList pictures) {
        mPictures = pictures;
    }

    public int getPictureCount() {
        // Counts through getPictures, so a null list counts as 0.
        return getPictures().size();
    }

    public List<AttributeData> getAttributeDataList() {
        if (mAttributeDataList == null) {
            mAttributeDataList = new ArrayList<>();
        }
        return mAttributeDataList;
    }

    public void setAttributeDataList(List<AttributeData> attributeDataList) {
        mAttributeDataList = attributeDataList;
    }

    /**
     * Builds the one-line summary of a vehicle ad from its attribute values (for example
     * "2015 | 80000 km | Manual").
     */
    public void generateCarsAttributeFieldText() {
        List<String> values = new ArrayList<>();
        for (AttributeData attribute : getAttributeDataList()) {
            List<String> labels = attribute.getAttributeValueLabels();
            // Only the first label of each attribute is used, and only when it is non-empty, in
            // list order.
            if (labels != null && !labels.isEmpty() && !TextUtils.isEmpty(labels.get(0))) {
                values.add(labels.get(0));
            }
        }
        // Example: labels 2015, 80000 km and an empty transmission give 2015 | 80000 km; no usable
        // labels give an empty string.
        mCarsAttributeFieldText = TextUtils.join(" | ", values);
    }

    public String getCarsAttributeFieldText() {
        return mCarsAttributeFieldText;
    }

    /** The value labels of the ad's highlights attribute (bullet points of job ads). */
    public List<String> getJobHighlights() {
        List<String> highlights = new ArrayList<>();
        for (AttributeData attribute : getAttributeDataList()) {
            String name = attribute.getName();
            // The name is lower-cased with Locale.US so locale rules cannot change it, and matched
            // by suffix, so jobHighlights counts like highlights.
            if (name != null && name.toLowerCase(Locale.US).endsWith(HIGHLIGHTS_ATTRIBUTE)
                    && attribute.getAttributeValueLabels() != null) {
                // Every label of each matching attribute is added, not just the first.
                highlights.addAll(attribute.getAttributeValueLabels());
            }
        }
        return highlights;
    }

    /** Job ads show the poster's business logo, the same user logo CAS ads show. */
    public String getJobListingBusinessLogoUrl() {
        return mCasMerchantLogoURL;
    }

    public Map<String, String> getLinks() {
        if (mLinks == null) {
            mLinks = new HashMap<>();
        }
        return mLinks;
    }

    public void setLinks(Map<String, String> links) {
        mLinks = links;
    }

    public String getJobLink() {
        return mJobLink;
    }

    public void setJobLink(String jobLink) {
        mJobLink = jobLink;
    }

    public String getVideoUrlOrID() {
        return mVideoUrlOrID;
    }

    public void setVideoUrlOrID(String videoUrlOrID) {
        mVideoUrlOrID = videoUrlOrID;
    }

    public String getReplyTemplateName() {
        return mReplyTemplateName;
    }

    public void setReplyTemplateName(String replyTemplateName) {
        mReplyTemplateName = replyTemplateName;
    }

    public List<ExtendedInfo> getExtendedInfos() {
        if (mExtendedInfos == null) {
            mExtendedInfos = new ArrayList<>();
        }
        return mExtendedInfos;
    }

    public void addExtendedInfo(ExtendedInfo extendedInfo) {
        // Goes through the lazy getter, so it works even when the list field was null.
        getExtendedInfos().add(extendedInfo);
    }

    public List<AdSlot> getAdSlots() {
        if (mAdSlots == null) {
            mAdSlots = new ArrayList<>();
        }
        return mAdSlots;
    }

    public void setAdSlots(List<AdSlot> adSlots) {
        mAdSlots = adSlots;
    }

    public List<InlineAdSlot> getInlineAdSlots() {
        if (mInlineAdSlots == null) {
            mInlineAdSlots = new ArrayList<>();
        }
        return mInlineAdSlots;
    }

    public void setInlineAdSlots(List<InlineAdSlot> inlineAdSlots) {
        mInlineAdSlots = inlineAdSlots;
    }

    // endregion

    // region contact

    public Map<ContactMethod, Boolean> getContactMethods() {
        if (mContactMethods == null) {
            mContactMethods = new HashMap<>();
        }
        return mContactMethods;
    }

    public void setContactMethods(Map<ContactMethod, Boolean> contactMethods) {
        mContactMethods = contactMethods;
    }

    /** True only when the ad lists the method as enabled. */
    public boolean isContactMethodEnabled(ContactMethod method) {
        // Missing, null and false all give false.
        return Boolean.TRUE.equals(getContactMethods().get(method));
    }

    /** Same as {@link #isContactMethodEnabled}. */
    public boolean getContactMethodValue(ContactMethod method) {
        return isContactMethodEnabled(method);
    }

    /** A phone number is given and the phone method is not switched off. */
    public boolean acceptsPhoneCalls() {
        // Only an explicit false for PHONE blocks calls; a missing or null entry allows them.
        // Example: a number with an empty method map gives true.
        return !TextUtils.isEmpty(mPhoneNumber) && !Boolean.FALSE.equals(getContactMethods().get(ContactMethod.PHONE));
    }

    /** Calls to this ad go through a tracked number that is revealed on request. */
    public boolean isCallTracking() {
        return getActiveFeatures().contains(CALL_TRACKING_FEATURE);
    }

    // endregion

    // region features

    public Set<String> getActiveFeatures() {
        if (mActiveFeatures == null) {
            mActiveFeatures = new HashSet<>();
        }
        return mActiveFeatures;
    }

    public void addActiveFeatures(Set<String> features) {
        // Adds to the existing features rather than replacing them.
        getActiveFeatures().addAll(features);
    }

    public Set<String> getPurchasedFeatures() {
        if (mPurchasedFeatures == null) {
            mPurchasedFeatures = new HashSet<>();
        }
        return mPurchasedFeatures;
    }

    public void addPurchasedFeatures(Set<String> features) {
        getPurchasedFeatures().addAll(features);
    }

    public String getActiveListingType() {
        return mActiveListingType;
    }

    public void setActiveListingType(String activeListingType) {
        mActiveListingType = activeListingType;
    }

    public String getActiveListingTypeLabel() {
        return mActiveListingTypeLabel;
    }

    public void setActiveListingTypeLabel(String activeListingTypeLabel) {
        mActiveListingTypeLabel = activeListingTypeLabel;
    }

    private boolean hasFeatureOrListingType(String name) {
        // The constant is the receiver of equals, so a null listing type just gives false.
        return getActiveFeatures().contains(name) || name.equals(mActiveListingType);
    }

    public boolean isPremium() {
        // True when SUPER_PREMIUM_AD is an active feature or the listing type.
        return hasFeatureOrListingType(PREMIUM_FEATURE);
    }

    public boolean isFeatured() {
        // True when PREMIUM_AD is an active feature or the listing type; this is the featured
        // check, separate from isPremium.
        return hasFeatureOrListingType(FEATURED_FEATURE);
    }

    public boolean isTopAd() {
        // Unlike premium and featured, only the active features count here, not the listing type.
        return getActiveFeatures().contains(TOP_AD_FEATURE);
    }

    public boolean getAdHasListingFee() {
        return mAdHasListingFee;
    }

    public void setAdHasListingFee(boolean adHasListingFee) {
        mAdHasListingFee = adHasListingFee;
    }

    // endregion

    // region dates and status

    public Date getPostDate() {
        return mPostDate;
    }

    public void setPostDate(Date postDate) {
        mPostDate = postDate;
    }

    /**
     * Null when no expiration date is known; daysUntilAdExpires then gives -1.
     */
    public Date getExpirationDateOrNull() {
        return mExpirationDate;
    }

    public void setExpirationDateOrNull(Date expirationDate) {
        mExpirationDate = expirationDate;
    }

    public String getModificationDateTime() {
        return mModificationDateTime;
    }

    public void setModificationDateTime(String modificationDateTime) {
        mModificationDateTime = modificationDateTime;
    }

    /** Whole days since posting; 0 without a post date. */
    public long getPostAgeInDays() {
        // toDays truncates: a post 47 hours old is 1 day old.
        return mPostDate == null ? 0 : TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - mPostDate.getTime());
    }

    /** Whole days left until expiry, 0 once expired; -1 without an expiration date. */
    public long daysUntilAdExpires() {
        if (mExpirationDate == null) {
            return -1;
        }
        // Example: 36 hours left gives 1; an expiry in the past gives a negative difference,
        // clamped to 0.
        return Math.max(0, TimeUnit.MILLISECONDS.toDays(mExpirationDate.getTime() - System.currentTimeMillis()));
    }

    private boolean hasStatus(AdStatus status) {
        // Ignores case, so active and ACTIVE match; a null or empty status matches nothing.
        return status.name().equalsIgnoreCase(mStatus);
    }

    public boolean isActive() {
        return hasStatus(AdStatus.ACTIVE);
    }

    /** Marks the ad live (status ACTIVE), as a paid listing fee makes it. */
    public void setActive(boolean active) {
        // false leaves the status as it is; this method sets no status other than ACTIVE.
        if (active) {
            mStatus = AdStatus.ACTIVE.name();
        }
    }

    public boolean isPending() {
        return hasStatus(AdStatus.PENDING);
    }

    public boolean isPaused() {
        return hasStatus(AdStatus.PAUSED);
    }

    public boolean isPayable() {
        return hasStatus(AdStatus.PAYABLE);
    }

    public boolean isExpired() {
        return hasStatus(AdStatus.EXPIRED);
    }

    public boolean isDeleted() {
        return hasStatus(AdStatus.DELETED);
    }

    public boolean isArchived() {
        return hasStatus(AdStatus.ARCHIVED);
    }

    // endregion

    // region stats

    public String getAdRank() {
        return mAdRank;
    }

    public void setAdRank(String adRank) {
        mAdRank = adRank;
    }

    /** The rank as a number; 0 when it is missing or not a number. */
    public int getAdRankAsInt() {
        try {
            // Trimmed first: a rank of 3 with spaces gives 3, while 3.5 or text gives 0.
            return mAdRank == null ? 0 : Integer.parseInt(mAdRank.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rank as sent, "" when missing. */
    public String getDisplayAdRank() {
        return mAdRank == null ? "" : mAdRank;
    }

    public String getAdViewCount() {
        return mAdViewCount;
    }

    public void setAdViewCount(String adViewCount) {
        mAdViewCount = adViewCount;
    }

    public String getMapCount() {
        return mMapCount;
    }

    public void setMapCount(String mapCount) {
        mMapCount = mapCount;
    }

    public String getPhoneCount() {
        return mPhoneCount;
    }

    public void setPhoneCount(String phoneCount) {
        mPhoneCount = phoneCount;
    }

    public String getAdReplyCount() {
        return mAdReplyCount;
    }

    public void setAdReplyCount(String adReplyCount) {
        mAdReplyCount = adReplyCount;
    }

    public String getFavoritesCount() {
        return mFavoritesCount;
    }

    public void setFavoritesCount(String favoritesCount) {
        mFavoritesCount = favoritesCount;
    }

    public String getAdPageNumber() {
        return mAdPageNumber;
    }

    public void setAdPageNumber(String adPageNumber) {
        mAdPageNumber = adPageNumber;
    }

    // endregion

    // region source and partner data

    public String getExternalReferenceId() {
        return mExternalReferenceId;
    }

    public void setExternalReferenceId(String externalReferenceId) {
        mExternalReferenceId = externalReferenceId;
    }

    public String getVAT() {
        return mVAT;
    }

    public void setVAT(String vat) {
        mVAT = vat;
    }

    public String getFeedSource() {
        return mFeedSource;
    }

    public void setFeedSource(String feedSource) {
        mFeedSource = feedSource;
    }

    public String getHashedUserId() {
        return mHashedUserId;
    }

    public void setHashedUserId(String hashedUserId) {
        mHashedUserId = hashedUserId;
    }

    public String getStoreMultiLocationUrl() {
        return mStoreMultiLocationUrl;
    }

    public void setStoreMultiLocationUrl(String storeMultiLocationUrl) {
        mStoreMultiLocationUrl = storeMultiLocationUrl;
    }

    public String getMoveCrossPromotionUrl() {
        return mMoveCrossPromotionUrl;
    }

    public void setMoveCrossPromotionUrl(String moveCrossPromotionUrl) {
        mMoveCrossPromotionUrl = moveCrossPromotionUrl;
    }

    public String getCasMerchantLogoURL() {
        return mCasMerchantLogoURL;
    }

    public void setCasMerchantLogoURL(String casMerchantLogoURL) {
        mCasMerchantLogoURL = casMerchantLogoURL;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public boolean getDetailsLoaded() {
        return mDetailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        mDetailsLoaded = detailsLoaded;
    }

    public SpecialAdType getSpecialAdType() {
        return mSpecialAdType;
    }

    public void setSpecialAdType(SpecialAdType specialAdType) {
        mSpecialAdType = specialAdType;
    }

    /** Wanted ads ask for an item rather than offer one. */
    public boolean isWantedAd() {
        // Case is ignored; a null type is not wanted.
        return WANTED_AD_TYPE.equalsIgnoreCase(mAdType);
    }

    /** Given away: in the freebies category or with the FREE price type. */
    public boolean isFreeCategoryOrFreePriceTypeAd() {
        // Either condition alone is enough; the price type ignores case, the category id does not.
        return FREE_CATEGORY_ID.equals(mCategoryId) || FREE_PRICE_TYPE.equalsIgnoreCase(mPriceType);
    }

    /** In the Jobs category or below it. */
    public boolean isJobsAd() {
        return isInCategoryTree("jobs");
    }

    /** In the Pets category or below it. */
    public boolean isPetsAd() {
        return isInCategoryTree("pets");
    }

    private boolean isInCategoryTree(String idName) {
        // Walks from the ad's category up through its parents, so a match at any level counts; a
        // null category ends the walk.
        for (com.ebay.app.common.categories.models.Category category = com.ebay.app.common.categories.CategoryManager.getInstance().getCategory(mCategoryId);
             category != null; category = category.getParent()) {
            if (idName.equals(category.getIdName())) {
                return true;
            }
        }
        return false;
    }

    /** CAS ads carry a "cas_" id or the CAS special type. */
    public boolean isCASAd() {
        // Either marker is enough: the special type or an id starting with cas_.
        return mSpecialAdType == SpecialAdType.CAS || (mId != null && mId.startsWith(CAS_ID_PREFIX));
    }

    /** Ads fed in by ZipRecruiter, told by the feed source of their extended info. */
    public boolean isZipRecruiterAd() {
        // Lower-cased with Locale.US and matched as a substring, so a source such as
        // ZipRecruiterFeed matches.
        return mFeedSource != null && mFeedSource.toLowerCase(Locale.US).contains(ZIP_RECRUITER_FEED);
    }

    public boolean isTreebayAd() {
        // Never true for this class.
        return false;
    }

    /** Every real ad opens a details page; placeholders say otherwise. */
    public boolean hasVIP() {
        return true;
    }

    public String getSearchCorrelationId() {
        return mSearchCorrelationId;
    }

    public void setSearchCorrelationId(String searchCorrelationId) {
        mSearchCorrelationId = searchCorrelationId;
    }

    public String getRecommendationId() {
        return mRecommendationId;
    }

    public void setRecommendationId(String recommendationId) {
        mRecommendationId = recommendationId;
    }

    // endregion

    /** Two ads are equal when they are of the same class and have the same id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match exactly, so a subclass instance never equals a plain Ad with the same
        // id.
        if (o == null || getClass() != o.getClass()) return false;
        String id = getId();
        String otherId = ((Ad) o).getId();
        // Two ads without ids are equal.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        String id = getId();
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Only the id and title are shown.
        return "Ad{id='" + mId + "', title='" + mTitle + "'}";
    }
}
