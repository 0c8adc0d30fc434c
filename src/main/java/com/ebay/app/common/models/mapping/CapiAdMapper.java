/*
 * Converts a raw ad from the API into the app's Ad model, either by filling the Ad given to
 * setRequestAd or by filling a fresh one. mapFromRaw runs a fixed series of private steps: stats,
 * basic fields and price, attributes and job links, contact, location, miscellaneous fields,
 * extended info, merchant logo and channel, ad slots, and videos. The order matters because later
 * steps read or overwrite what earlier ones wrote. The category ID must be set before attributes
 * are mapped, and the job link and channel ID can each be set more than once. App configuration
 * decides the location choice, the logo size, the jobs handling and which features ignore their
 * display flag.
 */
package com.ebay.app.common.models.mapping;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.RawMapper;
import com.ebay.app.common.location.models.raw.RawCapiLocation;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.AdPropertyValue;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawActiveFeature;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiAdSlot;
import com.ebay.app.common.models.ad.raw.RawCapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawCapiFeaturesActiveContainer;
import com.ebay.app.common.models.ad.raw.RawCapiVideo;
import com.ebay.app.common.models.ad.raw.RawPriceOption;
import com.ebay.app.common.utils.HtmlFormatter;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.utils.PathExtractor;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.userAccount.models.raw.RawUserPicture;
import com.ebay.app.userAccount.models.raw.RawUserPictureLink;
import com.ebay.core.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CapiAdMapper implements RawMapper<Ad, RawCapiAd> {
    private static final String TAG = Logger.getTag(CapiAdMapper.class);
    /**
     * SimpleDateFormat is not thread-safe and this instance is static, so every mapper shares it;
     * parseDate therefore locks on it while parsing.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
    private static final String FEED_SOURCE = "feed_source";
    private static final String HASHED_USER_ID = "hashed_user_id";
    private static final String MOVE_VIP_URL = "move_vip_url";
    private static final String MULTI_LOCATION_URL = "multi_location_url";
    private final AppConfig mAppConfig;
    private final PathExtractor mPathExtractor;
    private final AttributeMapper mAttributeMapper;

    private static final String APPLICATION_SUFFIX = ".atsurl";
    private static final String APPLICATION_LINK = "applicationlink";
    private static final String REPLY = "reply";
    /**
     * When set, this existing Ad is filled in place instead of a new one. Its current stats,
     * pictures, channel ID and email can survive the mapping.
     */
    private Ad mRequestAd;
    /**
     * Passed to selectNewerAndValidValue: when true, non-empty stats already on the target are
     * kept rather than replaced by the raw values.
     */
    private boolean mPreferExistingStats;


    public CapiAdMapper() {
        // Defaults to replacing existing stats with any non-empty raw values.
        this(false);
    }

    public CapiAdMapper(boolean preferExistingStats) {
        // Uses the shared AppConfig singleton and new helper instances.
        this(new PathExtractor(), AppConfig.getInstance(), new AttributeMapper(), preferExistingStats);
    }

    public CapiAdMapper(PathExtractor pathExtractor, AppConfig appConfig, AttributeMapper attributeMapper, boolean preferExistingStats) {
        mPathExtractor = pathExtractor;
        mAppConfig = appConfig;
        mAttributeMapper = attributeMapper;
        mPreferExistingStats = preferExistingStats;
    }

    /**
     * Must be called before mapFromRaw to take effect. The reference stays set, so later calls on
     * the same mapper keep filling the same Ad.
     */
    public void setRequestAd(Ad requestAd) {
        mRequestAd = requestAd;
    }

    @Override
    public Ad mapFromRaw(RawCapiAd raw) {
        // Reuse the request ad when one was set, otherwise map into a new one.
        final Ad target = mRequestAd != null ? mRequestAd : new Ad();
        // A null raw returns the target untouched, which is either the request ad as it was or an
        // empty Ad.
        if (raw != null) {
            target.setAdHasListingFee(false);
            // Stats run first and read the target's current values before anything else changes
            // it.
            mapStatsInfo(raw, target);
            // Basic info sets the category ID that mapAttributeData looks up, so it must come
            // before that step.
            mapBasicAdInfo(raw, target);
            mapAttributeData(raw, target);
            mapContactInfo(raw, target);
            mapLocationInfo(raw, target);
            mapMisc(raw, target);
            // Extended info runs after the attribute and link job-link steps, so an application
            // link property found here overwrites whatever job link they chose.
            mapExtendedInfo(raw, target);
            mapCasInfo(raw, target);
            mapAdSlots(raw, target);
            mapInlineAdSlots(raw, target);
            // Comes after mapCasInfo, so for a ZipRecruiter ad the raw channel ID is set even when
            // it is blank, overriding the keep-existing rule there.
            mapZipRecruiterInfo(raw, target);
            mapVideos(raw, target);
        }
        return target;
    }

    private void mapZipRecruiterInfo(RawCapiAd raw, Ad target) {
        // Only ZipRecruiter ads are marked as fully loaded here; other ads keep their
        // details-loaded flag unchanged.
        if(target != null && target.isZipRecruiterAd()) {
            target.setDetailsLoaded(true);
            target.setChannelId(raw.channelId);
        }
    }

    private void mapAttributeData(RawCapiAd raw, Ad target) {
        // The attribute step takes the job link from an application attribute first. The reply
        // link is used only if no job link exists yet.
        List<AttributeData> attributeDataList = mAttributeMapper.map(raw.getAttributes());

        if(AppConfig.getInstance().isJobsEnabled()) {
            mapJobsLinkFromAttribute(target, attributeDataList);
            mapJobsLinkFromLink(target, raw.getLinks());
        }
        target.setAttributeDataList(attributeDataList);

        // Only ads whose category is the configured cars category, or a descendant of it, get the
        // generated cars attribute text. If no cars category is configured, the check is skipped.
        final String carsCategoryId = AppConfig.getInstance().getCarsCategoryId();
        if(carsCategoryId != null){
            final Category category = CategoryManager.getInstance().getCategory(target.getCategoryId());
            if (category.equalsOrHasParent(carsCategoryId)) {
                target.generateCarsAttributeFieldText();
            }
        }
    }

    private void mapJobsLinkFromLink(Ad target, List<RawCapiAd.RawCapiAdLink> adLinks) {
        // A job link already present, whether from the attribute step or from the request ad, is
        // never replaced here. Otherwise the first link whose rel is "reply" is used.
        if (adLinks != null && target.getJobLink() == null) {
            for (RawCapiAd.RawCapiAdLink adLink : adLinks)
                if (REPLY.equals(adLink.rel)) {
                    target.setJobLink(adLink.href);
                    return;
                }
        }
    }

    private void mapJobsLinkFromAttribute(Ad target, List<AttributeData> attributeDataList) {
        // An explicit iterator is needed so matching attributes can be removed while looping
        // without a ConcurrentModificationException.
        Iterator<AttributeData> attributeDataIterator = attributeDataList.iterator();
        while (attributeDataIterator.hasNext()) {
            AttributeData attributeData = attributeDataIterator.next();
            // Only the first value label of each application attribute is used. If several such
            // attributes have values, the last one processed sets the job link.
            if (attributeData.getName().endsWith(APPLICATION_SUFFIX)) {
                List<String> links = attributeData.getAttributeValueLabels();
                if (!links.isEmpty()) {

                    String applyLink = links.get(0);
                    Uri uri = Uri.parse(applyLink);
                    if (uri.getScheme() == null || uri.getScheme().isEmpty())
                    {
                        applyLink = String.format("http://%s", applyLink);
                    }

                    //If application link contains '&amp;' characters unescape them
                    if(applyLink!=null)
                        applyLink = applyLink.replace("&amp;","&");

                    target.setJobLink(applyLink);
                }

                //remove ats attribute from list
                attributeDataIterator.remove();
            }
        }
    }

    private void mapExtendedInfo(RawCapiAd raw, Ad target) {

        if (raw.getExtendedInfo() != null) {

            if(raw.getExtendedInfo().getRawExtendedInfoLinks() != null) {
                for (RawCapiExtendedInfo.RawCapiExtendedInfoLink extendedInfoLink : raw.getExtendedInfo().getRawExtendedInfoLinks()) {
                    String rel = extendedInfoLink.rel;
                    String href = extendedInfoLink.href;
                    // Each href is reduced by the path extractor before it is stored with its rel,
                    // one ExtendedInfo per link.
                    href = mPathExtractor.extract(href);
                    target.addExtendedInfo(new ExtendedInfo(rel, href));
                }
            }

            if (raw.getExtendedInfo().getPropertyGroups() != null) {
                for (RawAdPropertyGroup rawPropertyGroup : raw.getExtendedInfo().getPropertyGroups()) {
                    if (rawPropertyGroup.getProperties() != null) {
                        for (RawAdProperty rawAdProperty : rawPropertyGroup.getProperties()) {
                            // The application link is matched by localized label, while the feed
                            // source, hashed user ID and multi-location URL are matched by name.
                            // The move VIP URL matches on either. Only the first value of a
                            // property is read, and a later matching property overwrites an
                            // earlier one.
                            if (APPLICATION_LINK.equals(rawAdProperty.getLocalizedLabel())) {

                                // The job link takes the value's localized label, while the other
                                // properties below take the raw value.
                                if (rawAdProperty.getValues() != null && !rawAdProperty.getValues().isEmpty())
                                    target.setJobLink(rawAdProperty.getValues().get(0).getLocalizedLabel());
                                else
                                    Logger.debug(TAG, "The ad has application link but it doesn't have value elements");

                            } else if (FEED_SOURCE.equals(rawAdProperty.getName())) {

                                if (rawAdProperty.getValues() != null && !rawAdProperty.getValues().isEmpty())
                                    target.setFeedSource(rawAdProperty.getValues().get(0).getValue());
                                else
                                    Logger.debug(TAG, "The ad has feed source tag but it doesn't have value elements");

                            } else if (HASHED_USER_ID.equals(rawAdProperty.getName())) {

                                if (rawAdProperty.getValues() != null && !rawAdProperty.getValues().isEmpty())
                                    target.setHashedUserId(rawAdProperty.getValues().get(0).getValue());

                            } else if (MULTI_LOCATION_URL.equals(rawAdProperty.getName())) {
                                if (rawAdProperty.getValues() != null && !rawAdProperty.getValues().isEmpty())
                                    target.setStoreMultiLocationUrl(rawAdProperty.getValues().get(0).getValue());
                            } else if (MOVE_VIP_URL.equals(rawAdProperty.getLocalizedLabel()) || MOVE_VIP_URL.equals(rawAdProperty.getName())) {
                                if (rawAdProperty.getValues() != null && !rawAdProperty.getValues().isEmpty())
                                    target.setMoveCrossPromotionUrl(rawAdProperty.getValues().get(0).getValue());
                                else
                                    Logger.debug(TAG, "The ad has move metadata source tag but it doesn't have move vip url value element");
                            }
                        }

                    }
                }
            }
        }

    }

    private void mapMisc(RawCapiAd raw, Ad target) {
        mapFeatureFields(raw, target);
        mapFeatureGroupField(raw, target);
        if (raw.getStatus() != null) {
            target.setStatus(raw.getStatus().value);
        }
        if (raw.getContactMethods() != null) {
            // Each raw method name becomes an enum key with its enabled flag. If two raw entries
            // map to the same method, the later one wins.
            Map<Ad.ContactMethod, Boolean> contactInfo = new HashMap<>(raw.getContactMethods().size());
            for (RawCapiContactMethod rawMethod : raw.getContactMethods()) {
                final Ad.ContactMethod method = Ad.ContactMethod.fromString(rawMethod.name);
                contactInfo.put(method, Boolean.valueOf(rawMethod.enabled));
            }
            target.setContactMethods(contactInfo);
        }
        if (raw.getPosterName() != null) {
            target.setPosterContactName(raw.getPosterName());
        }
        // Price option properties are collected as name -> localized label pairs.
        Map<String, String> priceOptionsHashMap = new Hashtable<String, String>();
        // Price options are always replaced, so an ad with no price options ends up with an empty
        // map rather than keeping old ones.
        if (raw.getRawPriceOptionsContainer() != null) {
            for (RawPriceOption option : raw.getRawPriceOptionsContainer().getRawPriceOption()) {
                if (option.getRawAdProperties() != null) {
                    for (RawAdProperty property : option.getRawAdProperties()) {
                        /*
                         * NOTE: Logic below assumes the List will always have at least 1 element
                         * in it.
                         */
                        String displayValue = property.getValues().get(0).getLocalizedLabel();
                        priceOptionsHashMap.put(property.getName(), displayValue);
                    }
                }
            }
        }

        target.setPriceOptions(priceOptionsHashMap);

        // Links are keyed by rel. With duplicate rels, the last href is kept, and a missing list
        // yields an empty map.
        Map<String, String> links = new Hashtable<String, String>();
        if (raw.getLinks() != null) {
            for (RawCapiAd.RawCapiAdLink rawLink : raw.getLinks()) {
                links.put(rawLink.rel, rawLink.href);
            }
        }
        target.setLinks(links);

        AdPictureMapper lowLevelMapper = new AdPictureMapper();
        // The target's current pictures are passed along with the raw ones, so pictures already on
        // a request ad feed into the new list.
        target.setPictures(lowLevelMapper.mapCapiPictures(target.getPictures(), raw.getPictures()));

        target.setReplyTemplateName(raw.replyTemplate);

        // Fall back to accountId when userId is empty.
        if (raw.userId != null && !raw.userId.isEmpty()) {
            target.setUserId(raw.userId);
        } else {
            target.setUserId(raw.accountId);
        }

        // An empty email leaves any email already on the target in place.
        if (!TextUtils.isEmpty(raw.email)) {
            target.setUserEmail(raw.email);
        }

    }

    private void mapAdSlots(RawCapiAd raw, Ad target) {
        List<RawCapiAdSlot> adSlots = raw.adSlots;
        // Without raw slots, the target's existing ad slots are left as they were.
        if (adSlots != null) {
            CapiAdSlotMapper lowLevelMapper = new CapiAdSlotMapper();
            target.setAdSlots(lowLevelMapper.mapAdSlots(adSlots));
        }
    }

    private void mapVideos(RawCapiAd raw, Ad target) {

        if (raw.getVideos() != null) {
            // The break leaves only the inner loop. Each video with a non-empty link overwrites
            // the previous one, so the first non-empty link of the last such video is kept.
            for (RawCapiVideo rawCapiVideo : raw.getVideos()) {
                for (RawCapiVideo.RawCapiVideoLink rawCapiVideoLink : rawCapiVideo.getLinks()) {
                    if(!TextUtils.isEmpty(rawCapiVideoLink.href)) {
                        target.setVideoUrlOrID(rawCapiVideoLink.href);
                        break;
                    }
                }

            }
        }
    }

    private void mapInlineAdSlots(RawCapiAd raw, Ad target) {
        List<RawCapiAdSlot> inlineAdSlots = raw.adSlots;
        // Reads the same raw slot list as mapAdSlots and hands it to the inline-slot mapping of
        // the same helper.
        if (inlineAdSlots != null) {
            CapiAdSlotMapper lowLevelMapper = new CapiAdSlotMapper();
            target.setInlineAdSlots(lowLevelMapper.mapInlineAdSlots(inlineAdSlots));
        }
    }

    private void mapContactInfo(RawCapiAd raw, Ad target) {
        // Phone and neighborhood are always overwritten, even with null. The address fields change
        // only when the raw ad has an address.
        target.setPhoneNumber(raw.phone);
        target.setNeighborhood(raw.neighborhood);
        if (raw.getAddress() != null) {
            target.setFullAddress(raw.getAddress().getFullAddress());
            target.setAddressCity(raw.getAddress().getCity());
            target.setAddressState(raw.getAddress().getState());
            target.setRadius(raw.getAddress().getRadius());
            // Missing street and zip become empty strings, while city, state and coordinates are
            // copied as given.
            target.setAddressStreet(raw.getAddress().getStreet() != null ? raw.getAddress().getStreet() : "");
            target.setAddressZipCode(raw.getAddress().getZipCode() != null ? raw.getAddress().getZipCode() : "");
            // The address-level visibility flag takes precedence; when it is null, the ad-level
            // visibleOnMap flag is used.
            target.setVisibleOnMap(raw.getAddress().getVisibleOnMap() != null ? raw.getAddress().getVisibleOnMap() : raw.visibleOnMap);
            target.setAddressLatitude(raw.getAddress().getLatitude());
            target.setAddressLongitude(raw.getAddress().getLongitude());
        }
    }

    private void mapLocationInfo(RawCapiAd raw, Ad target) {
        final RawCapiLocation rawLocation = getRawLocation(raw);
        target.setLocationName(rawLocation.mIdName);
        target.setLocationLocalizedName(rawLocation.mName);
        target.setLocationLatitude(rawLocation.mLatitude);
        target.setLocationLongitude(rawLocation.mLongitude);
        target.setLocationId(rawLocation.mId);
    }

    private RawCapiLocation getRawLocation(RawCapiAd raw) {
        final List<RawCapiLocation> rawLocationList = raw.getLocations();
        // A missing or empty list yields a blank location so mapLocationInfo can read its fields
        // without null checks.
        if (rawLocationList == null || rawLocationList.isEmpty()) {
            return new RawCapiLocation();
        } else {
            // The configuration picks either end of the list. For locations [A, B, C], it returns
            // C when useLastLocation is set and A otherwise.
            return mAppConfig.isUseLastLocation() ? rawLocationList.get(rawLocationList.size() - 1) : rawLocationList.get(0);
        }
    }

    private void mapBasicAdInfo(RawCapiAd raw, Ad target) {
        // Unescape encoded '+' characters in the title.
        target.setTitle((raw.title != null ? raw.title : "").replaceAll("&#43;", "+"));
        target.setId(raw.id);

        String description = raw.description;
        if (!TextUtils.isEmpty(description)) {
            // The CDATA markers are removed only when both the opening and the closing marker wrap
            // the text.
            if (description.startsWith("<![CDATA[") && description.endsWith("]]>")) {
                description = description.replace("<![CDATA[", "").replace("]]>", "");
            }
            target.setDescription(description);

            HtmlFormatter htmlFormatter = new HtmlFormatter();
            // Carriage returns are dropped and newlines become <br/>. Any run of three or more
            // breaks collapses to two, so "a\n\n\n\nb" becomes "a<br/><br/>b" before formatting.
            // The same HtmlFormatter then acts as the tag handler when the result is turned into
            // styled text.
            String formattedHtml = htmlFormatter.formatHtml(description.replace("\r", "").replace("\n", "<br/>").
                    replaceAll("(<br[ ]*[/]?>){3,}", "<br/><br/>"));
            target.setFormattedDescription(Html.fromHtml(formattedHtml, null, htmlFormatter));
        }
        if (raw.getType() != null) {
            target.setAdType(raw.getType().value);
        }
        // Price mapping sets the currency defaults first. Amount and type are applied only when a
        // raw price exists.
        mapPriceData(raw, target);
        if (raw.highestPrice != null) {
            target.setHighestPriceValue(raw.highestPrice);
        }
        if (raw.priceFrequency != null) {
            target.setPriceFrequency(raw.priceFrequency.value);
        }
        if (raw.getCategory() != null) {
            target.setCategoryId(raw.getCategory().mId);
            target.setCategoryName(raw.getCategory().mName);
        }

        target.setDescription(raw.description);
        target.setPostDate(parseDate(raw.startDateTime));
        //if expiration time is not set expiration date will remain null
        target.setExpirationDateOrNull(parseDate(raw.endDateTime));
        // A missing modification time is stored as an empty string rather than null.
        target.setModificationDateTime(raw.modificationDateTime != null ? raw.modificationDateTime : "");
        target.setExternalReferenceId(raw.externalReferenceId);
        target.setVAT(raw.vat);
    }

    /**
     * Returns null for a null input, for a string the cleaner reduces to empty, and for any parse
     * failure. Failures are logged with the original text instead of being thrown.
     */
    private Date parseDate(String dateTime) {
        Date result = null;
        if (dateTime != null) {
            try {
                String cleanedDateTime = DeviceUtils.cleanDateString(dateTime);
                if (!cleanedDateTime.isEmpty()) {
                    synchronized (formatter) {
                        result = formatter.parse(cleanedDateTime);
                    }
                }
            } catch (Exception e) {
                Logger.warn(TAG, "Error parsing date in ad: '" + dateTime + "'", e);
            }
        }
        return result;
    }

    private void mapStatsInfo(RawCapiAd raw, Ad target) {
        useExistingStatsValueIfNeeded(raw, target);
    }

    private void useExistingStatsValueIfNeeded(RawCapiAd raw, Ad target) {
        // The rank is compared as text: a positive numeric rank is converted to a string,
        // otherwise the display rank is used.
        target.setAdRank(selectNewerAndValidValue(getAdRankAsString(target), raw.rank, mPreferExistingStats));
        target.setAdViewCount(selectNewerAndValidValue(target.getAdViewCount(), raw.viewAdCount, mPreferExistingStats));
        target.setMapCount(selectNewerAndValidValue(target.getMapCount(), raw.mapCount, mPreferExistingStats));
        target.setPhoneCount(selectNewerAndValidValue(target.getPhoneCount(), raw.phoneCount, mPreferExistingStats));
    }

    private String getAdRankAsString(Ad target) {
        return target.getAdRankAsInt() > 0 ? String.valueOf(target.getAdRankAsInt()) : target.getDisplayAdRank();
    }

    /**
     * An empty old value is always replaced by a non-empty new one. A non-empty old value is kept
     * only when the flag is true. With the flag false, old "5" and new "7" give "7", but old "5"
     * and new "" give "5". With the flag true, old "5" stays "5", and old "" with new "7" gives
     * "7".
     */
    private String selectNewerAndValidValue(String oldValue, String newValue, boolean useExistingValueAsFirstScan) {
        String result = oldValue;
        if (TextUtils.isEmpty(result) || !useExistingValueAsFirstScan) {
            if(!TextUtils.isEmpty(newValue)) {
                result = newValue;
            }
        }
        return result;
    }

    private void mapCasInfo(RawCapiAd raw, Ad target) {
        if (raw.getRawUserLogos() != null) {
            // The configured merchant logo size is used twice: to pick the picture by type, then
            // to pick links of that size. When several links match, the last one wins.
            RawUserPicture rawUserLogo = raw.getRawUserLogos().getPictureByType(mAppConfig.getMerchantLogoSize());
            if (rawUserLogo != null) {
                List<RawUserPictureLink> rawUserPictureLinkList = rawUserLogo.mRawUserPictureLinks;
                for (RawUserPictureLink rawUserPictureLink : rawUserPictureLinkList) {
                    if (mAppConfig.getMerchantLogoSize().equals(rawUserPictureLink.getSize())) {
                        target.setCasMerchantLogoURL(rawUserPictureLink.getUrl());
                    }
                }
            }
        }
        target.setSourceId(raw.sourceId);

        // Keep an existing channel ID when the new one is blank.
        if (TextUtils.isEmpty(target.getChannelId()) || !TextUtils.isEmpty(raw.channelId)) {
            target.setChannelId(raw.channelId);
        }
    }

    private void mapPriceData(RawCapiAd raw, Ad target) {
        mapDefaultCurrencyData(raw, target);
        if (raw.getPrice() != null) {
            // A price with no amount becomes an empty string, and the price type is set only when
            // the raw price carries one.
            target.setPriceValue(raw.getPrice().getAmount() != null ? raw.getPrice().getAmount() : "");
            if (raw.getPrice().getPriceType() != null) {
                target.setPriceType(raw.getPrice().getPriceType().value);
            }
        }
    }

    private void mapDefaultCurrencyData(RawCapiAd raw, Ad target) {
        // Code and symbol fall back to the defaults independently. A raw price with a code but an
        // empty localized label keeps the raw code and uses the default symbol.
        if (raw.getPrice() != null && raw.getPrice().getCurrencyIsoCode() != null && !TextUtils.isEmpty(raw.getPrice().getCurrencyIsoCode().value)) {
            target.setCurrencyCode(raw.getPrice().getCurrencyIsoCode().value);
        } else {
            target.setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());
        }

        if (raw.getPrice() != null && raw.getPrice().getCurrencyIsoCode() != null && !TextUtils.isEmpty(raw.getPrice().getCurrencyIsoCode().localizedLabel)) {
            target.setCurrencySymbol(raw.getPrice().getCurrencyIsoCode().localizedLabel);
        } else {
            target.setCurrencySymbol(SupportedCurrency.getDefaultCurrencySymbol());
        }
    }

    private void mapFeatureFields(RawCapiAd capiAd, Ad target) {
        Set<String> activeFeatures = new HashSet<String>();
        Set<String> purchasedFeatures = new HashSet<String>();
        if (capiAd.getFeaturesActive() != null) {
            for (RawCapiFeaturesActiveContainer featuresWithStatus : capiAd.getFeaturesActive()) {
                List<RawActiveFeature> activeFeaturesList = featuresWithStatus.getFeaturesActive();
                if (activeFeaturesList != null) {
                    for (RawActiveFeature feature : activeFeaturesList) {
                        /*
                         * A feature with display=false is only purchased, unless the supported
                         * features config marks it to ignore the display flag.
                         */
                        Logger.debug(TAG, "ad: " + capiAd.id + " feature: " + feature.name + " display: " + Boolean.parseBoolean(feature.display));
                        // A null display flag or "true" in any letter case makes the feature both
                        // active and purchased. Any other string counts as not displayed, so the
                        // feature is only purchased unless configuration says to ignore the flag.
                        if (feature.display == null || Boolean.parseBoolean(feature.display)) {
                            activeFeatures.add(feature.name);
                            purchasedFeatures.add(feature.name);
                        } else {
                            if (isDisplayIgnoredForFeature(feature.name)) {
                                Logger.warn(TAG, "ad: " + capiAd.id + " feature: " + feature.name + " ignored display...is active feature");
                                activeFeatures.add(feature.name);
                                purchasedFeatures.add(feature.name);
                            } else {
                                purchasedFeatures.add(feature.name);
                            }
                        }
                    }
                }
            }
        }
        target.addActiveFeatures(activeFeatures);
        target.addPurchasedFeatures(purchasedFeatures);
    }

    private void mapFeatureGroupField(RawCapiAd capiAd, Ad target) {
        if (capiAd.getFeatureGroupActive() != null) {
            target.setActiveListingType(capiAd.getFeatureGroupActive().name);
            target.setActiveListingTypeLabel(capiAd.getFeatureGroupActive().localizedLabel);
        }
    }

    /**
     * Names are compared without regard to case, and the first matching supported feature decides.
     * A missing or empty feature list means the display flag is respected.
     */
    private boolean isDisplayIgnoredForFeature(String featureNameToCheck) {
        boolean result = false;
        List<SupportedFeature> supportedFeatureList = mAppConfig.getSupportedFeatures();
        if (supportedFeatureList != null && supportedFeatureList.size() != 0) {
            for (SupportedFeature feature : supportedFeatureList) {
                if (feature.apiName.equalsIgnoreCase(featureNameToCheck)) {
                    result = feature.ignoreDisplay;
                    break;
                }
            }
        }
        return result;
    }
}
