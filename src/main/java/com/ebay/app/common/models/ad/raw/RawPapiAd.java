/*
 * Holds one ad as exchanged in JSON through Gson. It has scalar fields, nested price, location,
 * statistics and contact objects, and lists of category attributes, links, active features,
 * contact methods and pictures. Code builds an ad by calling getInstance with a user id and
 * chaining the with-methods, each of which assigns one field and returns the same object. The list
 * fields start empty, so a fresh ad has no null lists until a with-method passes null. The nested
 * AdType and Status enums map wire strings to constants, and their fromValue methods fall back to
 * UNKNOWN for unrecognised input.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RawPapiAd {

    /**
     * Stays null on an ad from getInstance until withId is called or the JSON supplies it.
     */
    @SerializedName("id")
    @Expose
    private String mId;
    /**
     * Has no with-method, so in code it can only be set through getInstance.
     */
    @SerializedName("userId")
    @Expose
    private String mUserId;
    @SerializedName("title")
    @Expose
    private String mTitle;
    @SerializedName("description")
    @Expose
    private String mDescription;
    /**
     * A boxed Long, so a missing category reads as null rather than 0.
     */
    @SerializedName("categoryId")
    @Expose
    private Long mCategoryId;
    /**
     * Gson's built-in URI handling turns the JSON string into a URI.
     */
    @SerializedName("businessLogo")
    @Expose
    private URI mBusinessLogo;
    /**
     * How a JSON value becomes a Date depends on the date format of the Gson instance doing the
     * reading; the same applies to the two dates below.
     */
    @SerializedName("postDate")
    @Expose
    private Date mPostDate;
    @SerializedName("expirationDate")
    @Expose
    private Date mExpirationDate;
    @SerializedName("lastModificationDate")
    @Expose
    private Date mLastModificationDate;
    @SerializedName("price")
    @Expose
    private RawPapiPrice mPrice;
    /**
     * Gson reads this field through the SerializedName on each Status constant, not through
     * fromValue. An unlisted string therefore becomes null here rather than UNKNOWN. The same
     * holds for mAdType below.
     */
    @SerializedName("status")
    @Expose
    private Status mStatus;
    @SerializedName("adType")
    @Expose
    private AdType mAdType;
    @SerializedName("location")
    @Expose
    private RawPapiLocation mLocation;
    @SerializedName("statistics")
    @Expose
    private RawPapiStatistics mStatistics;
    @SerializedName("contactInfo")
    @Expose
    private RawPapiContactInfo mContactInfo;
    /**
     * Starts as an empty list. This and the other list fields below let callers iterate a fresh ad
     * without null checks.
     */
    @SerializedName("categoryAttributes")
    @Expose
    private List<RawPapiCategoryAttribute> mCategoryAttributes = new ArrayList<RawPapiCategoryAttribute>();
    @SerializedName("links")
    @Expose
    private List<RawPapiLink> mLinks = new ArrayList<RawPapiLink>();
    @SerializedName("featuresActive")
    @Expose
    private List<RawPapiFeaturesActive> mFeaturesActive = new ArrayList<RawPapiFeaturesActive>();
    @SerializedName("contactMethods")
    @Expose
    private List<RawPapiContactMethod> mContactMethods = new ArrayList<RawPapiContactMethod>();
    /**
     * Each picture is itself a list of RawPapiPicture entries, hence the nested list; the outer
     * list starts empty.
     */
    @SerializedName("pictures")
    @Expose
    private List<List<RawPapiPicture>> mPictures = new ArrayList<List<RawPapiPicture>>();

    /**
     * Access to static constructor
     */
    public static RawPapiAd getInstance(String userId) {
        // Only the user id is set. Every other scalar stays null, and the lists keep their empty
        // initial values.
        RawPapiAd newAd = new RawPapiAd();
        newAd.mUserId = userId;
        return newAd;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * @return The id
     */
    public String getId() {
        return mId;
    }

    /**
     * @param id The id
     */
    public RawPapiAd withId(String id) {
        this.mId = id;
        return this;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param title The title
     */
    public RawPapiAd withTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * @param description The description
     */
    public RawPapiAd withDescription(String description) {
        this.mDescription = description;
        return this;
    }

    /**
     * @return The categoryId
     */
    public Long getCategoryId() {
        return mCategoryId;
    }

    /**
     * @param categoryId The categoryId
     */
    public RawPapiAd withCategoryId(Long categoryId) {
        this.mCategoryId = categoryId;
        return this;
    }

    /**
     * @return The businessLogo
     */
    public URI getBusinessLogo() {
        return mBusinessLogo;
    }

    /**
     * @param businessLogo The businessLogo
     */
    public RawPapiAd withBusinessLogo(URI businessLogo) {
        this.mBusinessLogo = businessLogo;
        return this;
    }

    /**
     * @return The postDate
     */
    public Date getPostDate() {
        return mPostDate;
    }

    /**
     * @param postDate The postDate
     */
    public RawPapiAd withPostDate(Date postDate) {
        this.mPostDate = postDate;
        return this;
    }

    /**
     * @return The expirationDate
     */
    public Date getExpirationDate() {
        return mExpirationDate;
    }

    /**
     * @param expirationDate The expirationDate
     */
    public RawPapiAd withExpirationDate(Date expirationDate) {
        this.mExpirationDate = expirationDate;
        return this;
    }

    /**
     * @return The lastModificationDate
     */
    public Date getLastModificationDate() {
        return mLastModificationDate;
    }

    /**
     * @param lastModificationDate The lastModificationDate
     */
    public RawPapiAd withLastModificationDate(Date lastModificationDate) {
        this.mLastModificationDate = lastModificationDate;
        return this;
    }

    /**
     * @return The price
     */
    public RawPapiPrice getPrice() {
        return mPrice;
    }

    /**
     * @param price The price
     */
    public RawPapiAd withPrice(RawPapiPrice price) {
        this.mPrice = price;
        return this;
    }

    /**
     * @return The status
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * @param status The status
     */
    public RawPapiAd withStatus(Status status) {
        this.mStatus = status;
        return this;
    }

    /**
     * @return The adType
     */
    public AdType getAdType() {
        return mAdType;
    }

    /**
     * @param adType The adType
     */
    public RawPapiAd withAdType(AdType adType) {
        this.mAdType = adType;
        return this;
    }

    /**
     * @return The location
     */
    public RawPapiLocation getLocation() {
        return mLocation;
    }

    /**
     * @param location The location
     */
    public RawPapiAd withLocation(RawPapiLocation location) {
        this.mLocation = location;
        return this;
    }

    /**
     * @return The statistics
     */
    public RawPapiStatistics getStatistics() {
        return mStatistics;
    }

    /**
     * @param statistics The statistics
     */
    public RawPapiAd withStatistics(RawPapiStatistics statistics) {
        this.mStatistics = statistics;
        return this;
    }

    /**
     * @return The contactInfo
     */
    public RawPapiContactInfo getContactInfo() {
        return mContactInfo;
    }

    /**
     * @param contactInfo The contactInfo
     */
    public RawPapiAd withContactInfo(RawPapiContactInfo contactInfo) {
        this.mContactInfo = contactInfo;
        return this;
    }

    /**
     * @return The attributes
     */
    public List<RawPapiCategoryAttribute> getCategoryAttributes() {
        return mCategoryAttributes;
    }

    /**
     * @param categoryAttributes The attributes
     */
    public RawPapiAd withCategoryAttributes(List<RawPapiCategoryAttribute> categoryAttributes) {
        // Stores the caller's list itself, so later changes to that list show through
        // getCategoryAttributes. Passing null replaces the empty default with null.
        this.mCategoryAttributes = categoryAttributes;
        return this;
    }

    /**
     * @return The links
     */
    public List<RawPapiLink> getLinks() {
        // Returns the live list, so adding to it changes this ad directly.
        return mLinks;
    }

    /**
     * @param links The links
     */
    public RawPapiAd withLinks(List<RawPapiLink> links) {
        // Like the other list with-methods, it keeps the caller's reference, and null replaces the
        // empty default.
        this.mLinks = links;
        return this;
    }

    /**
     * @return The featuresActive
     */
    public List<RawPapiFeaturesActive> getFeaturesActive() {
        return mFeaturesActive;
    }

    /**
     * @param featuresActive The featuresActive
     */
    public RawPapiAd withFeaturesActive(List<RawPapiFeaturesActive> featuresActive) {
        this.mFeaturesActive = featuresActive;
        return this;
    }

    /**
     * @return The contactMethods
     */
    public List<RawPapiContactMethod> getContactMethods() {
        return mContactMethods;
    }

    /**
     * @param contactMethods The contactMethods
     */
    public RawPapiAd withContactMethods(List<RawPapiContactMethod> contactMethods) {
        this.mContactMethods = contactMethods;
        return this;
    }

    /**
     * @return The pictures
     */
    public List<List<RawPapiPicture>> getPictures() {
        return mPictures;
    }

    /**
     * @param pictures The pictures
     */
    public RawPapiAd withPictures(List<List<RawPapiPicture>> pictures) {
        // Replaces the whole outer list. The inner per-picture lists are kept as given.
        this.mPictures = pictures;
        return this;
    }

    /**
     * Ad type with its lowercase wire value. UNKNOWN has no SerializedName, so Gson writes and
     * reads it by its constant name instead.
     */
    public enum AdType {

        @SerializedName("offered")
        OFFERED("offered"),
        @SerializedName("wanted")
        WANTED("wanted"),
        UNKNOWN("unknown");
        /**
         * Filled once in the static block from each constant's wire value, for example "offered"
         * to OFFERED and "unknown" to UNKNOWN.
         */
        private static final Map<String, AdType> CONSTANTS = new HashMap<String, AdType>();

        static {
            for (AdType c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        private AdType(String value) {
            this.value = value;
        }

        /**
         * Returns the lowercase wire value, so string concatenation and logging show "offered"
         * rather than "OFFERED".
         */
        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Lowercases before the lookup, so "WANTED" becomes "wanted" and maps to WANTED. A null
         * input stays null, finds no entry in the map and yields UNKNOWN, as does any unlisted
         * string.
         */
        public static AdType fromValue(String value) {
            String capitalString = null;
            if (value != null) {
                capitalString = value.toLowerCase();
            }

            AdType constant = CONSTANTS.get(capitalString);
            if (constant == null) {
                return AdType.UNKNOWN;
            } else {
                return constant;
            }
        }

    }

    /**
     * Ad lifecycle status with lowercase wire values. As in AdType, UNKNOWN has no SerializedName.
     */
    public enum Status {

        @SerializedName("active")
        ACTIVE("active"),
        @SerializedName("pending")
        PENDING("pending"),
        @SerializedName("delayed")
        DELAYED("delayed"),
        @SerializedName("deleted")
        DELETED("deleted"),
        @SerializedName("inactive")
        INACTIVE("inactive"),
        @SerializedName("paused")
        PAUSED("paused"),
        @SerializedName("payable")
        PAYABLE("payable"),
        @SerializedName("expired")
        EXPIRED("expired"),
        @SerializedName("archived")
        ARCHIVED("archived"),
        UNKNOWN("unknown");
        private static final Map<String, Status> CONSTANTS = new HashMap<String, Status>();

        static {
            for (Status c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        private Status(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Unlike AdType.fromValue, this does not lowercase. "active" gives ACTIVE, but "ACTIVE" or
         * null gives UNKNOWN.
         */
        public static Status fromValue(String value) {
            Status constant = CONSTANTS.get(value);
            if (constant == null) {
                return Status.UNKNOWN;
            } else {
                return constant;
            }
        }

    }

}
