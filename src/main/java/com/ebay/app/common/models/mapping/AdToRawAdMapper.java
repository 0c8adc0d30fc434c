/*
 * Builds the outgoing RawPapiAd from an app Ad. Each public entry point creates the base record
 * with an owner value and an id, then hands it to one private builder that converts every part of
 * the ad through a helper and chains the results onto the record. Helpers return null rather than
 * an empty object or list when there is nothing to send, so absent parts stay null on the record.
 * The draft flag only changes how attribute types and single dates are encoded.
 * translateAttributes is generic, so the same loop can also produce Capi attributes.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.exceptions.BlankOptionalAttributeException;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.ad.raw.RawPapiCategoryAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiContactInfo;
import com.ebay.app.common.models.ad.raw.RawPapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawPapiFeaturesActive;
import com.ebay.app.common.models.ad.raw.RawPapiLocation;
import com.ebay.app.common.models.ad.raw.RawPapiPicture;
import com.ebay.app.common.models.ad.raw.RawPapiPrice;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.core.utils.StringUtils;

import java.math.BigDecimal;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdToRawAdMapper {
    /**
     * The record is created with businessName and email in the places where the other entry points
     * use the ad's user id and ad id, so those two ad values are not used. The ad is built as a
     * non-draft.
     */
    public RawPapiAd getRawPapiAd(Ad ad, String businessName, String email) {
        RawPapiAd rawAd = RawPapiAd.getInstance(businessName).withId(email);
        rawAd = getRawPapiAd(ad, rawAd, false);
        return rawAd;
    }

    public RawPapiAd getRawPapiAd(Ad ad) {
        RawPapiAd rawAd = RawPapiAd.getInstance(ad.getUserId()).withId(ad.getId());
        return getRawPapiAd(ad, rawAd, false);
    }

    /**
     * Same as getRawPapiAd(Ad), but the draft flag keeps single date values as entered and maps
     * attribute types onto the reduced draft set in translateAttributes.
     */
    public RawPapiAd getRawDraftPapiAd(Ad ad) {
        RawPapiAd rawAd = RawPapiAd.getInstance(ad.getUserId()).withId(ad.getId());
        return getRawPapiAd(ad, rawAd, true);
    }

    private RawPapiAd getRawPapiAd(Ad ad, RawPapiAd rawAd, boolean isDraft) {
        String adCategoryId = ad.getCategoryId();
        // An empty category id becomes null. A non-numeric id makes Long.parseLong throw
        // NumberFormatException, which stops the whole build.
        Long categoryId = (!StringUtils.isEmpty(adCategoryId))
                ? Long.parseLong(adCategoryId)
                : null;

        // Try to get business logo URL only if one specified
        String businessLogoUrl = ad.getJobListingBusinessLogoUrl();
        // URI.create throws IllegalArgumentException for a malformed logo string, so only
        // non-empty values reach it.
        URI businessLogo = (!StringUtils.isEmpty(businessLogoUrl))
                ? URI.create(businessLogoUrl)
                : null;

        // Convert from locally-used ad type to RawPapi ad type
        RawPapiAd.AdType adType = RawPapiAd.AdType.fromValue(ad.getAdType());

        // Convert from locally-used ad status to RawPapi ad status type
        RawPapiAd.Status status = RawPapiAd.Status.fromValue(ad.getStatus().toString());

        // An UNKNOWN status or ad type is stored as null, never as the UNKNOWN constant.
        return rawAd.withTitle(ad.getTitle())
                .withDescription(ad.getDescription())
                .withCategoryId(categoryId)
                .withBusinessLogo(businessLogo)
                .withStatus((status == RawPapiAd.Status.UNKNOWN)? null : status )
                .withAdType((adType == RawPapiAd.AdType.UNKNOWN)? null : adType)
                .withLocation(getRawPapiLocation(ad))
                .withPrice(getRawPapiPrice(ad))
                .withContactInfo(getRawPapiContactInfo(ad))
                .withCategoryAttributes(translateToPapiAttributes(ad.getAttributeDataList(), isDraft))
                .withContactMethods(getPapiContactsMethods(ad))
                .withPictures(getRawPapiPictures(ad))
                .withFeaturesActive(getPapiFeaturesActiveList(ad));
    }

    /**
     * Dirty pictures are skipped, and so is any picture whose map holds no valid size key. The
     * method returns null both when the ad has no pictures and when every picture was skipped. For
     * example, three pictures with one dirty give two inner lists.
     */
    private List<List<RawPapiPicture>> getRawPapiPictures(Ad ad){
        List<List<RawPapiPicture>> rawPictures = new ArrayList<>();
        if(ad.getPictureCount() <= 0)
            return null;

        AdPictureMapper apMapper = new AdPictureMapper();

        List<RawPapiPicture> rawSinglePicture;
        for(AdPicture adPicture: ad.getPictures()) {
            if(adPicture.isDirty()) continue;
            rawSinglePicture = apMapper.mapToRawPapiPictureList(adPicture);
            if(rawSinglePicture != null && rawSinglePicture.size() > 0) rawPictures.add(rawSinglePicture);
        }
        return (rawPictures.size() > 0)? rawPictures: null;
    }

    /**
     * The address comes from the ad, but the id and coordinates come from the location that
     * LocationManager returns for the ad's location id. The method returns null when the ad has no
     * location id or the looked-up id is empty. A non-numeric id throws NumberFormatException.
     */
    private RawPapiLocation getRawPapiLocation(Ad ad) {
        Long cardinalId;
        String adLocationId = ad.getLocationId();
        if(adLocationId == null) return null;
        Location location = (Location) LocationManager.getInstance().getLocation(adLocationId);

        String id = location.getId();
        cardinalId = (!StringUtils.isEmpty(id))
                ? Long.parseLong(id)
                : null;

        if(cardinalId == null) return null;
        return new RawPapiLocation().withAddress(ad.getAddressString())
                .withLocationId(cardinalId)
                .withLatitude(location.getLatitude())
                .withLongitude(location.getLongitude());
    }

    private RawPapiPrice getRawPapiPrice(Ad ad){
        String currencyCode = ad.getCurrencyCode();

        // Keep only digits and decimal points of the price value
        String string = ad.getPriceValue();
        // Every character other than a digit or a dot is stripped, so "$1,250.50" becomes
        // "1250.50". A result that still holds two dots, such as "1.2.3", makes new BigDecimal
        // throw NumberFormatException.
        String newstring = string.replaceAll("[^\\d.]", "");

        BigDecimal amount = (!StringUtils.isEmpty(newstring))
                ? new BigDecimal(newstring)
                : null;

        String priceType = ad.getPriceType();
        // With no amount, a price is still sent if a price type exists, and it carries only that
        // type. With neither an amount nor a type, the ad gets no price.
        if(amount == null){
            return (!StringUtils.isEmpty(priceType))
                    ? new RawPapiPrice().withPriceType(priceType)
                    : null;
        }

        // This string is parsed as is, without the filtering applied to the amount, so any
        // non-numeric character in it makes BigDecimal throw.
        String highestPriceString =  ad.getHighestPriceValueWithoutShortening();
        BigDecimal highestPrice = ( !StringUtils.isEmpty(highestPriceString) )
                                  ? new BigDecimal(highestPriceString)
                                  : null;

        return new RawPapiPrice().withHighestPrice(highestPrice)
                .withPriceType( (!StringUtils.isEmpty(priceType))? priceType : null )
                .withAmount( amount )
                .withCurrency( currencyCode);
    }

    /**
     * Returns null only when all three values are empty. Otherwise each empty value is stored as
     * null rather than as an empty string.
     */
    private RawPapiContactInfo getRawPapiContactInfo(Ad ad){
        String email = ad.getUserEmail();
        String phone = ad.getPhoneNumber();
        String posterName = ad.getPosterContactName();

        if (StringUtils.isEmpty(email) &&
                StringUtils.isEmpty(phone) &&
                StringUtils.isEmpty(posterName)) {
            return null;
        }

        return new RawPapiContactInfo().withEmail( (StringUtils.isEmpty(email))? null : email)
                .withPhone( (StringUtils.isEmpty(phone))? null : phone)
                .withPosterName( (StringUtils.isEmpty(posterName))? null : posterName);
    }

    /**
     * Each non-null key becomes one contact method, paired with its Boolean from the map. Null
     * keys are skipped. The result is null when the map is null or empty or holds only null keys,
     * and its order follows the map's key iteration.
     */
    private List<RawPapiContactMethod> getPapiContactsMethods(Ad ad){
        Map<Ad.ContactMethod, Boolean> rawContactMethods = ad.getContactMethods();
        List<RawPapiContactMethod> rawContactMethodsList = new ArrayList<>();

        if(rawContactMethods == null || rawContactMethods.size() <=0)
            return null;

        for(Ad.ContactMethod contactMethod: rawContactMethods.keySet()) {
            if (contactMethod == null ) {
                continue;
            }
            rawContactMethodsList.add(RawPapiContactMethod.getInstance(contactMethod.getValue(), rawContactMethods.get(contactMethod)));
        }

        return (rawContactMethodsList.size() > 0)? rawContactMethodsList : null;
    }

    /**
     * Every non-empty feature gets the same group: the ad's active listing type, or null when that
     * is empty. Returns null when the feature list is null or when every entry is empty.
     */
    private List<RawPapiFeaturesActive> getPapiFeaturesActiveList(Ad ad) {
        List<RawPapiFeaturesActive> rawPapiFeaturesActive = new ArrayList<>();
        if( ad.getActiveFeatures() == null ) return null;
        for( String feature: ad.getActiveFeatures()) {
            if (StringUtils.isEmpty(feature)) {
                continue;
            }
            String group = (StringUtils.isEmpty(ad.getActiveListingType()))
                           ? null
                           : ad.getActiveListingType();
            rawPapiFeaturesActive.add(RawPapiFeaturesActive.getInstance(feature).withGroup(group));
        }
        return (rawPapiFeaturesActive.size() > 0) ? rawPapiFeaturesActive : null;
    }

    /**
     * The Papi form of translateAttributes, in which an empty result becomes null.
     */
    private List<RawPapiCategoryAttribute> translateToPapiAttributes(List<AttributeData> attributeDataList, boolean isDraft){
        List<RawPapiCategoryAttribute> attributes = translateAttributes(attributeDataList, RawPapiCategoryAttribute.class, isDraft);
        return (attributes.size() > 0)? attributes : null;
    }

    /**
     * Only ENUM values change: every "<" becomes "less" and every ">" becomes "greater". For
     * example, "<5" becomes "less5" and ">=10" becomes "greater=10".
     */
    private String getModifiedEnumAttributeValue(AttributeData attributeData, String attributeValue) {
        if (attributeData.getType() != AttributeData.AttributeType.ENUM) {
            return attributeValue;
        } else {
            return attributeValue.replace("<", "less").replace(">", "greater");
        }
    }

    /**
     * The Capi date is the normalized selected option string, not converted to seconds as in the
     * Papi version below.
     */
    private String getModifiedCapiDateAttributeValue(AttributeData attributeData) {
        return DeviceUtils.normalizeDate(attributeData.getSelectedOption());
    }

    /**
     * Parses the normalized date with the app's configured pattern. Locale.US keeps month names
     * and digits the same on every device locale. The result is epoch seconds as a string, so an
     * instant of 1,000,000,000,000 ms becomes "1000000000". The method returns null when parsing
     * fails.
     */
    private String getModifiedPapiDateAttributeValue(AttributeData attributeData) {
        String dateStringFromServer = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AppConfig.getInstance().getDatePattern(), Locale.US);
        String selectedOption = DeviceUtils.normalizeDate(attributeData.getSelectedOption());
        try {
            Date date = simpleDateFormat.parse(selectedOption);
            dateStringFromServer = String.valueOf(date.getTime() / 1000);

        } catch (ParseException ex) {
            // unparseable date: no value is sent
        }
        return dateStringFromServer;
    }

    /**
     * An attribute is skipped when it is not supported for posting, has no type, or throws
     * BlankOptionalAttributeException for its selected value, so a blank optional attribute is
     * dropped rather than sent empty.
     */
    private <T> List<T> translateAttributes(List<AttributeData> attributeDatas, final Class<T> klass, boolean isDraft) {
        List<T> attributes = new ArrayList<>();
        for (AttributeData attributeData : attributeDatas) {
            if (!attributeData.isSupportedForPost()) continue;

            AttributeData.AttributeType datumType = attributeData.getType();
            if( datumType == null) continue;

            // LONG attributes are sent as NUMBER
            if (datumType == AttributeData.AttributeType.LONG) {
                // LONG is folded into NUMBER before any type mapping, so in draft mode it ends up
                // as integer.
                datumType = AttributeData.AttributeType.NUMBER;
            }

            String datumValue;
            try {
                datumValue = attributeData.getOptionFromSelectedString();
            } catch (BlankOptionalAttributeException e) {
                continue;
            }

            // A date with the RANGE subtype becomes "start,end" in both modes. A single date is
            // converted only when the ad is not a draft: Capi gets the normalized string and Papi
            // gets epoch seconds. A draft keeps the selected option string unchanged.
            boolean dateAttribute = datumType == AttributeData.AttributeType.DATE;
            if (dateAttribute && "RANGE".equals(attributeData.getSubType())) {
                if (datumType == AttributeData.AttributeType.DATE) {
                    datumValue = attributeData.getRangeStart() + "," + attributeData.getRangeEnd();
                }
            } else if(dateAttribute) {
                if (!isDraft) {
                    if (RawCapiAttribute.class.equals(klass)) {
                        datumValue = getModifiedCapiDateAttributeValue(attributeData);
                    } else {
                        datumValue = getModifiedPapiDateAttributeValue(attributeData);
                    }
                }
            }

            // Runs on every attribute after date handling, but only ENUM values are altered.
            datumValue = getModifiedEnumAttributeValue(attributeData, datumValue);

            // A Capi attribute is added even when its value is empty, and it carries the type name
            // as a string and the display string.
            if (RawCapiAttribute.class.equals(klass)) {
                attributes.add(klass.cast(new RawCapiAttribute(attributeData.getName(), datumValue, datumType.toString(), attributeData.getDisplayString())));
            } else { 

                RawPapiCategoryAttribute.Type type;

                // Draft types collapse onto four Papi types: NUMBER and INTEGER become integer,
                // DATE and DATETIME become datetime, ENUM stays enum, and any other type, such as
                // STRING, becomes string.
                if (isDraft) {

                     switch (datumType) {
                         case NUMBER: type = RawPapiCategoryAttribute.Type.fromValue(AttributeData.AttributeType.INTEGER.toString().toLowerCase(Locale.ROOT));
                             break;
                         case INTEGER: type = RawPapiCategoryAttribute.Type.fromValue(AttributeData.AttributeType.INTEGER.toString().toLowerCase(Locale.ROOT));
                             break;

                        case DATE: type = RawPapiCategoryAttribute.Type.fromValue(AttributeData.AttributeType.DATETIME.toString().toLowerCase(Locale.ROOT));
                            break;

                        case DATETIME: type = RawPapiCategoryAttribute.Type.fromValue(AttributeData.AttributeType.DATETIME.toString().toLowerCase(Locale.ROOT));
                             break;

                        case ENUM: type = RawPapiCategoryAttribute.Type.fromValue(AttributeData.AttributeType.ENUM.toString().toLowerCase(Locale.ROOT));
                            break;

                        default: type = RawPapiCategoryAttribute.Type.fromValue(AttributeData.AttributeType.STRING.toString().toLowerCase(Locale.ROOT));
                            break;
                    }
                } else {
                    // Outside drafts, the attribute's own type name is used in lower case, so
                    // NUMBER becomes "number". Locale.ROOT avoids locale-specific case rules, such
                    // as the Turkish dotless i.
                    type = RawPapiCategoryAttribute.Type.fromValue(datumType.toString().toLowerCase(Locale.ROOT));
                }

                // A Papi attribute is added only when its type resolved to a known value and its
                // value is non-empty, so a date that failed to parse is left out.
                if( (type != RawPapiCategoryAttribute.Type.UNKNOWN) && (!StringUtils.isEmpty(datumValue)) ) {
                    attributes.add(klass.cast(RawPapiCategoryAttribute.getInstance(attributeData.getName(), type, datumValue)));
                }

            }

        }
        return attributes;
    }


}
