/*
 * Fills an Ad model from a raw ad response, one group of fields at a time: text and ids, price,
 * statistics, location and contact, features, links, pictures and category attributes. When a
 * request ad has been set, that instance is updated in place and returned instead of a new one, so
 * fields whose raw block is missing keep their earlier values. Subclasses can adjust the raw price
 * before it is read, through onMapPriceDataNonNull. Missing numeric values are stored as empty
 * strings.
 */
package com.ebay.app.common.models.mapping;

import android.text.Html;
import android.text.Spanned;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.ad.raw.RawPapiCategoryAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiContactInfo;
import com.ebay.app.common.models.ad.raw.RawPapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawPapiFeaturesActive;
import com.ebay.app.common.models.ad.raw.RawPapiLink;
import com.ebay.app.common.models.ad.raw.RawPapiLocation;
import com.ebay.app.common.models.ad.raw.RawPapiPrice;
import com.ebay.app.common.models.ad.raw.RawPapiStatistics;
import com.ebay.app.common.utils.HtmlFormatter;
import com.ebay.core.utils.Logger;
import com.ebay.core.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PapiAdMapper implements RawMapper<Ad, RawPapiAd> {
    private static final String TAG = Logger.getTag(PapiAdMapper.class);
    private static final String DEFAULT_STRING = "";

    // Set by callers
    private Ad mRequestAd;

    /**
     * Stays in effect for every later mapFromRaw call until replaced with null, so each of those
     * calls returns this same instance.
     */
    public void setRequestAd(Ad requestAd) {
        mRequestAd = requestAd;
    }

    @Override
    public Ad mapFromRaw(RawPapiAd rawAd) {
        Ad ad = mRequestAd != null ? mRequestAd : new Ad();

        // Reset to false on every call, including when a reused request ad had it set.
        ad.setAdHasListingFee(false);

        mapBasicAdInfo(rawAd, ad);
        mapPriceData(rawAd, ad);
        mapStatsInfo(rawAd, ad);
        mapLocationAndContactInfo(rawAd, ad);
        mapFeatureActives(rawAd, ad);
        mapLinks(rawAd, ad);
        mapMediaData(rawAd, ad);
        mapAttributes(rawAd, ad);

        return ad;
    }

    private void mapBasicAdInfo(RawPapiAd rawAd, Ad ad) {
        String description = rawAd.getDescription();
        if (!StringUtils.isEmpty(description)) {
            ad.setDescription(description);
            // Example: "a\r\n\n\n\nb" becomes "a<br/><br/><br/><br/>b" here and "a<br/><br/>b"
            // after the next line; the raw description stored above is left unchanged.
            String textToConvert = description.replace("\r", "").replace("\n", "<br/>"); // Remove carriage returns, and then turn all newlines into <br/> for formatting HTML
            // The pattern accepts the <br>, <br/> and <br /> forms, so line breaks already present
            // in the raw text count toward the run too.
            textToConvert = textToConvert.replaceAll("(<br[ ]*[/]?>){3,}", "<br/><br/>"); // Collapse runs of three or more line breaks into "<br/><br/>"

            HtmlFormatter htmlFormatter = new HtmlFormatter();
            String formattedStringWrappedWithOutputTags = htmlFormatter.format(textToConvert);
            Spanned spansFromHtml = Html.fromHtml(formattedStringWrappedWithOutputTags, null, htmlFormatter);  // the formatter also serves as TagHandler
            ad.setFormattedDescription(spansFromHtml);
        }

        if (rawAd.getAdType() != null) {
            // Type is stored via toString and status via the enum name; each is left untouched
            // when null.
            ad.setAdType(rawAd.getAdType().toString());
        }
        if (rawAd.getStatus() != null) {
            ad.setStatus(rawAd.getStatus().name());
        }
        String sourceTitle = rawAd.getTitle();
        if (!StringUtils.isEmpty(sourceTitle)) {
            // fromHtml followed by toString drops markup and decodes entities, so "A &amp; B" is
            // stored as "A & B".
            ad.setTitle(Html.fromHtml(sourceTitle).toString());
        }

        // Id, user id and dates are copied even when null, overwriting a reused request ad's
        // values.
        ad.setId(rawAd.getId());
        ad.setUserId(rawAd.getUserId());
        ad.setCategoryId(rawAd.getCategoryId() != null ? String.valueOf(rawAd.getCategoryId()) : DEFAULT_STRING);
        ad.setPostDate(rawAd.getPostDate());
        ad.setExpirationDateOrNull(rawAd.getExpirationDate());
        // Stored as the decimal string of getTime(), or as an empty string when absent.
        ad.setModificationDateTime(rawAd.getLastModificationDate() != null ? String.valueOf(rawAd.getLastModificationDate().getTime()) : DEFAULT_STRING);
    }

    private void mapFeatureActives(RawPapiAd rawAd, Ad ad) {
        Set<String> activeFeatures = new HashSet<>();
        Set<String> purchasedFeatures = new HashSet<>();

        List<RawPapiFeaturesActive> rawFeatureList = rawAd.getFeaturesActive();
        if (rawFeatureList != null && rawFeatureList.size() > 0) {
            for (RawPapiFeaturesActive feature : rawFeatureList) {
                // Nameless features are skipped; the sets drop duplicate names, and every kept
                // name counts as both active and purchased.
                if (StringUtils.isEmpty(feature.getName())) {
                    continue;
                }
                activeFeatures.add(feature.getName());
                purchasedFeatures.add(feature.getName());
            }
        }

        // Called even when no features were found, with empty sets.
        ad.addActiveFeatures(activeFeatures);
        ad.addPurchasedFeatures(purchasedFeatures);
    }

    private void mapLinks(RawPapiAd rawAd, Ad ad) {
        Map<String, String> links = new HashMap<>();
        if (rawAd.getLinks() != null) {
            for (RawPapiLink link : rawAd.getLinks()) {
                // A later link with the same rel replaces the earlier one; each link's URL must be
                // non-null for toString.
                links.put(link.getRel(), link.getUrl().toString());
            }
        }
        ad.setLinks(links);
    }

    private void mapMediaData(RawPapiAd rawAd, Ad ad) {
        AdPictureMapper pictureMapper = new AdPictureMapper();
        ad.setPictures(pictureMapper.mapPapiPictures(rawAd.getPictures()));
    }

    private void mapLocationAndContactInfo(RawPapiAd rawAd, Ad ad) {
        RawPapiContactInfo contactInfo = rawAd.getContactInfo();
        // Each block is applied only when present, so absent blocks leave the ad's existing
        // values; within a present block, empty or null strings become empty strings.
        if (contactInfo != null) {
            ad.setPhoneNumber(!StringUtils.isEmpty(contactInfo.getPhone()) ? contactInfo.getPhone() : DEFAULT_STRING);
            ad.setUserEmail(!StringUtils.isEmpty(contactInfo.getEmail()) ? contactInfo.getEmail() : DEFAULT_STRING);
            ad.setPosterContactName(!StringUtils.isEmpty(contactInfo.getPosterName()) ? contactInfo.getPosterName() : DEFAULT_STRING);
        }

        RawPapiLocation location = rawAd.getLocation();
        if (location != null) {
            ad.setFullAddress(!StringUtils.isEmpty(location.getAddress()) ? location.getAddress() : DEFAULT_STRING);
            ad.setLocationId(location.getLocationId() != null ? String.valueOf(location.getLocationId()) : DEFAULT_STRING);
            ad.setLocationLatitude(location.getLatitude() != null ? String.valueOf(location.getLatitude()) : DEFAULT_STRING);
            ad.setLocationLongitude(location.getLongitude() != null ? String.valueOf(location.getLongitude()) : DEFAULT_STRING);
        }

        if (rawAd.getContactMethods() != null) {
            Map<Ad.ContactMethod, Boolean> contactMethods = new HashMap<>(rawAd.getContactMethods().size());
            for (RawPapiContactMethod rawMethod : rawAd.getContactMethods()) {
                // Names that map to null are skipped; a repeated method keeps the last enabled
                // flag.
                Ad.ContactMethod method = Ad.ContactMethod.fromString(rawMethod.getName());
                if (method == null) {
                    continue;
                }

                contactMethods.put(method, rawMethod.isEnabled());
            }

            // The ad's contact methods are replaced only if at least one name was recognised.
            if (contactMethods.size() > 0) {
                ad.setContactMethods(contactMethods);
            }
        }
    }

    private void mapStatsInfo(RawPapiAd rawAd, Ad ad) {
        RawPapiStatistics rawAdStats = rawAd.getStatistics();
        // No statistics block leaves the ad's stats untouched; each present number becomes its
        // decimal string, and a null one an empty string.
        if (rawAdStats == null) {
            return;
        }

        ad.setAdRank(rawAdStats.getRank() != null ? String.valueOf(rawAdStats.getRank()) : DEFAULT_STRING);
        ad.setAdViewCount(rawAdStats.getViewCount() != null ? String.valueOf(rawAdStats.getViewCount()) : DEFAULT_STRING);
        ad.setMapCount(rawAdStats.getMapCount() != null ? String.valueOf(rawAdStats.getMapCount()) : DEFAULT_STRING);
        ad.setPhoneCount(rawAdStats.getPhoneCount() != null ? String.valueOf(rawAdStats.getPhoneCount()) : DEFAULT_STRING);
    }

    private void mapPriceData(RawPapiAd rawAd, Ad ad) {
        RawPapiPrice priceData = rawAd.getPrice();
        if (priceData != null) {
            // The hook runs before any field is read, so a subclass that rewrites the price type
            // changes the stored value.
            onMapPriceDataNonNull(priceData);
            ad.setPriceValue(priceData.getAmount() != null ? String.valueOf(priceData.getAmount()) : DEFAULT_STRING);
            ad.setPriceType(priceData.getPriceType() != null ? String.valueOf(priceData.getPriceType()) : DEFAULT_STRING);
            ad.setHighestPriceValue(priceData.getHighestPrice() != null ? String.valueOf(priceData.getHighestPrice()) : DEFAULT_STRING);
            // Currency falls back to the default code both when it is empty here and when there is
            // no price block at all.
            ad.setCurrencyCode(StringUtils.isEmpty(priceData.getCurrency()) ? SupportedCurrency.getDefaultCurrencyCode() : priceData.getCurrency());
        } else {
            ad.setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());
        }
    }

    /**
     * Receives the raw price only when it is non-null, and may modify it in place before
     * mapPriceData reads it.
     */
    protected void onMapPriceDataNonNull(RawPapiPrice priceData) {
        // Intentionally blank. Meant to be overridden by subclasses.
    }

    private void mapAttributes(RawPapiAd rawAd, Ad ad) {
        List<RawPapiCategoryAttribute> attrs = rawAd.getCategoryAttributes();
        // Attributes keep their raw order; a null list gives the ad an empty list, replacing any
        // previous one.
        List<AttributeData> attributeDatas = new LinkedList<>();
        if (attrs != null) {
            for (RawPapiCategoryAttribute rawAttr : attrs) {
                AttributeData attr = mapAttribute(rawAttr);
                attributeDatas.add(attr);
            }
        }
        ad.setAttributeDataList(attributeDatas);
    }

    private AttributeData mapAttribute(RawPapiCategoryAttribute rawAttr) {
        AttributeData attr = new AttributeData();
        attr.setName(rawAttr.getName());
        // A missing type is recorded as the STRING type's text; otherwise the enum name is used.
        attr.setType(rawAttr.getType() == null ? RawPapiCategoryAttribute.Type.STRING.toString() : rawAttr.getType().name());
        attr.setSelectedOption(rawAttr.getValue());
        return attr;
    }
}
