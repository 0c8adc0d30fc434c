/*
 * Maps an ad element from the ad namespace onto one object. Plain text values sit in public String
 * fields. Nested structures such as category, locations, price, pictures, attributes, status,
 * contact methods, features, slots, links and videos are held in typed fields reached through
 * getters and setters. Every member is optional and the root is not strict, so unknown elements
 * are ignored and anything absent stays null, except adSlots, which keeps its empty list. Counts,
 * flags and dates are kept as text and not converted here.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.userAccount.models.raw.RawCapiUserLogos;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * ad resource.
 */
@Root(name = "ad", strict = false)
@NamespaceList({
        // The root declares nine namespaces, each with a prefix, so that child elements written in
        // any of them can be tagged with a short prefix; the video namespace uses ns9.
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad"),
        @Namespace(reference = "http://www.belrevex.com/schema/category/v1", prefix = "cat"),
        @Namespace(reference = "http://www.belrevex.com/schema/location/v1", prefix = "loc"),
        @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1", prefix = "attr"),
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types"),
        @Namespace(reference = "http://www.belrevex.com/schema/picture/v1", prefix = "pic"),
        @Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user"),
        @Namespace(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feature"),
        @Namespace(reference = "http://www.belrevex.com/schema/video/v1", prefix = "ns9")
})
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
public class RawCapiAd {

    // ==== ATTRIBUTES

    @Attribute(required = false)
    public String locale;
    // Like locale, version and id are attributes on the ad element that take their names from the
    // fields.
    @Attribute(required = false)
    public String version;
    @Attribute(required = false)
    public String id;

    // ==== ELEMENTS

    @Element(name = "title", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String title;
    // No name is given here, so the element is named description after the field; phone and email
    // below follow the same rule.
    @Element(required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String description;
    // Category is read from the category namespace rather than the ad namespace.
    @Element(name = "category", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    private RawCapiCategory category;
    // This list is not inline: location entries sit inside a wrapper element named locations after
    // the field, and without that wrapper the list stays null.
    @ElementList(entry = "location", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    private List<RawCapiLocation> locations;
    // The ad-type element maps to the field named type, which holds a RawCapiAdType whose value
    // defaults to an empty string.
    @Element(name = "ad-type", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiAdType type;
    @Element(required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String phone;
    @Element(required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String email;
    // visibleOnMap is kept as text, with no boolean conversion here; the address element has its
    // own separate visible-on-map.
    @Element(name = "visible-on-map", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String visibleOnMap;
    @Element(name = "poster-contact-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String posterName;
    @Element(name = "poster-contact-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String posterEmail;
    @Element(name = "ad-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiAddress address;
    // price and price-options are separate elements with separate fields, so either can be present
    // without the other.
    @Element(name = "price", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiPrice price;
    @Element(name = "price-options", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiPriceOptionsContainer mRawPriceOptionsContainer;
    // highest-price is a plain string next to the structured price element and is not derived from
    // it.
    @Element(name = "highest-price", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String highestPrice;
    // This field is public and has no accessor. Its value child is required, so a price-frequency
    // element without one makes the whole ad fail to read.
    @Element(name = "price-frequency", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawCapiAdPriceFrequency priceFrequency;
    // Wrapped list: picture entries sit under a pictures element in the picture namespace.
    @ElementList(entry = "picture", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    private List<RawCapiPicture> pictures;
    // A wrapped list of attribute entries, unlike RawAttributeList, which reads the same entry
    // name inline.
    @ElementList(entry = "attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    private List<RawCapiAttribute> attributes;
    // The start, end and modification times are raw text; ordering or comparing them needs parsing
    // elsewhere.
    @Element(name = "start-date-time", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String startDateTime;
    @Element(name = "end-date-time", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String endDateTime;
    @Element(name = "modification-date-time", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String modificationDateTime;
    @Element(name = "rank", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String rank;
    // The view, map-view and phone-click counts are strings. An absent count is null rather than
    // zero, and callers that need numbers must parse the text themselves.
    @Element(name = "view-ad-count", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String viewAdCount;
    @Element(name = "map-view-count", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String mapCount;
    @Element(name = "phone-click-count", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String phoneCount;
    @Element(name = "ad-external-reference-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String externalReferenceId;
    @Element(name = "ad-source-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String sourceId;
    @Element(name = "ad-channel-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String channelId;
    @Element(name = "neighborhood", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String neighborhood;
    @Element(name = "user-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String userId;
    @Element(name = "account-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String accountId;
    @Element(name = "replyTemplate", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String replyTemplate;
    @Element(name = "region", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String region;
    // account-vat is stored in a field named vat.
    @Element(name = "account-vat", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String vat;
    // If ad-status is absent this field is null; if it is present, its value child is required by
    // RawCapiAdStatus.
    @Element(name = "ad-status", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiAdStatus status;
    // This list starts empty, so when adSlots is absent it stays empty instead of null, unlike
    // every other list here. The wrapper is named adSlots and each entry is named adSlot.
    @ElementList(name = "adSlots", entry = "adSlot", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiAdSlot> adSlots = new ArrayList<>();
    // Wrapped list: a contact-methods element contains contact-method entries.
    @ElementList(name = "contact-methods", entry = "contact-method", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawCapiContactMethod> contactMethods;
    // Inline: each features-active element sits directly under ad and may repeat, and each one
    // becomes one container in this list.
    @ElementList(entry = "features-active",inline = true,required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    private List<RawCapiFeaturesActiveContainer> featuresActive;


    // feature-group-active is a single element, unlike the repeated features-active entries above.
    @Element(name = "feature-group-active", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    private RawCapiFeatureGroupActive featureGroupActive;

    // user-logos is the only child read from the user namespace.
    @Element(name = "user-logos", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private RawCapiUserLogos mRawUserLogos;

    @Element(name = "extended-info", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiExtendedInfo mExtendedInfo;

    // Inline like featuresActive: repeated link elements sit directly under ad, and each is read
    // as the nested RawCapiAdLink type.
    @ElementList(entry = "link", inline=true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawCapiAdLink> links;

    // Wrapped list of video entries in the video namespace.
    @ElementList(entry = "video", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/video/v1")
    private List<RawCapiVideo> videos;

    // List getters return the stored list itself, not a copy, so changes made through the result
    // alter this ad; they return null when the element was absent.
    public List<RawCapiVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<RawCapiVideo> videos) {
        this.videos = videos;
    }

    public List<RawCapiFeaturesActiveContainer> getFeaturesActive() {
        return featuresActive;
    }

    public void setFeaturesActive(List<RawCapiFeaturesActiveContainer> featuresActive) {
        this.featuresActive = featuresActive;
    }

    public RawCapiFeatureGroupActive getFeatureGroupActive() {
        return featureGroupActive;
    }

    public void setFeatureGroupActive(RawCapiFeatureGroupActive featureGroupActive) {
        this.featureGroupActive = featureGroupActive;
    }

    public RawCapiPrice getPrice() {
        return price;
    }

    public RawCapiCategory getCategory() {
        return category;
    }

    public void setCategory(RawCapiCategory category) {
        this.category = category;
    }

    public RawCapiAdType getType() {
        return type;
    }

    public void setType(RawCapiAdType type) {
        this.type = type;
    }

    public List<RawCapiLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<RawCapiLocation> locations) {
        this.locations = locations;
    }

    public RawCapiAddress getAddress() {
        return address;
    }

    public void setAddress(RawCapiAddress address) {
        this.address = address;
    }

    public List<RawCapiPicture> getPictures() {
        return pictures;
    }

    public void setPictures(List<RawCapiPicture> pictures) {
        this.pictures = pictures;
    }

    public List<RawCapiAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<RawCapiAttribute> attributes) {
        this.attributes = attributes;
    }

    public RawCapiAdStatus getStatus() {
        return status;
    }

    public void setStatus(RawCapiAdStatus status) {
        this.status = status;
    }

    public List<RawCapiContactMethod> getContactMethods() {
        return contactMethods;
    }

    public void setContactMethods(List<RawCapiContactMethod> contactMethods) {
        this.contactMethods = contactMethods;
    }

    public void setPrice(RawCapiPrice price) {
        this.price = price;
    }

    // posterName is public and also has this getter, but it has no setter.
    public String getPosterName() {
        return posterName;
    }

    public RawCapiUserLogos getRawUserLogos() {
        return mRawUserLogos;
    }

    public void setRawUserLogos(RawCapiUserLogos mRawUserLogos) {
        this.mRawUserLogos = mRawUserLogos;
    }

    public RawCapiExtendedInfo getExtendedInfo() {
        return mExtendedInfo;
    }

    public void setExtendedInfo(RawCapiExtendedInfo mExtendedInfo) {
        this.mExtendedInfo = mExtendedInfo;
    }

    public List<RawCapiAdLink> getLinks(){
        return links;
    }

    public void setLinks(List<RawCapiAdLink> links) {
        this.links = links;
    }

    // Adds nothing to RawCapiLink except the ad namespace annotation, so link entries under ad are
    // bound in that namespace.
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawCapiAdLink extends RawCapiLink {

    }

    // The price-options container is reached only through this getter and its setter; toString
    // prints it under the name mRawPriceOptionsContainer.
    public RawCapiPriceOptionsContainer getRawPriceOptionsContainer() {
        return mRawPriceOptionsContainer;
    }

    public void setRawPriceOptionsContainer(RawCapiPriceOptionsContainer rawPriceOptionsContainer) {
        mRawPriceOptionsContainer = rawPriceOptionsContainer;
    }

    @Override
    public String toString() {
        // Prints every mapped field: string fields appear in single quotes and other fields
        // through their own toString, and null prints as null. For example, an ad with only id 5
        // set begins RawCapiAd{locale='null', version='null', id='5'.
        return "RawCapiAd{" +
                "locale='" + locale + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", category=" + category +
                ", locations=" + locations +
                ", type=" + type +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", visibleOnMap='" + visibleOnMap + '\'' +
                ", posterName='" + posterName + '\'' +
                ", posterEmail='" + posterEmail + '\'' +
                ", address=" + address +
                ", price=" + price +
                ", highestPrice='" + highestPrice + '\'' +
                ", priceFrequency=" + priceFrequency +
                ", pictures=" + pictures +
                ", attributes=" + attributes +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", modificationDateTime='" + modificationDateTime + '\'' +
                ", rank='" + rank + '\'' +
                ", viewAdCount='" + viewAdCount + '\'' +
                ", mapCount='" + mapCount + '\'' +
                ", phoneCount='" + phoneCount + '\'' +
                ", externalReferenceId='" + externalReferenceId + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", neighborhood='" + neighborhood + '\'' +
                ", userId='" + userId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", replyTemplate='" + replyTemplate + '\'' +
                ", region='" + region + '\'' +
                ", vat='" + vat + '\'' +
                ", status=" + status +
                ", links=" + links +
                ", mRawUserLogos=" + mRawUserLogos +
                ", mExtendedInfo=" + mExtendedInfo +
                ", mRawPriceOptionsContainer=" + mRawPriceOptionsContainer +
                ", contactMethods=" + contactMethods +
                ", featuresActive=" + featuresActive +
                ", featureGroupActive=" + featureGroupActive +
                ", adSlots=" + adSlots +
                ", videos=" + videos +
                '}';
    }

}
