/*
 * Builds a TkAd (the posting format) from an app Ad. getTkAd creates one empty TkAd and runs six
 * mapping steps in turn, each writing its own fields, so their order does not change the result.
 * The steps leave the ad type, price amount and currency, address and attributes unset when the
 * source has nothing usable, rather than sending empty values. The only shared state is the lazily
 * obtained UserAccountManager, which supplies the account id.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.exceptions.BlankOptionalAttributeException
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.ad.raw.TkAdAddress
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdCategory
import com.ebay.app.common.models.ad.raw.TkAdLocation
import com.ebay.app.common.models.ad.raw.TkAdPrice
import com.ebay.app.common.models.ad.raw.TkAdPriceFrequency
import com.ebay.app.common.models.ad.raw.TkAdType
import com.ebay.app.common.models.ad.raw.TkAdValueElement
import com.ebay.app.common.models.ad.raw.TkCurrencyIsoCode
import com.ebay.app.common.models.ad.raw.TkPriceType
import com.ebay.app.common.models.ad.raw.TkTypeValue
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.userAccount.UserAccountManager

class AdToTkAdMapper {

    /**
     * The singleton is fetched on the first mapBasicInfo call, not when the mapper is built.
     */
    private val userManager: UserAccountManager by lazy { UserAccountManager.getInstance() }

    fun getTkAd(ad: Ad) : TkAd {
        val tkAd = TkAd()

        mapBasicInfo(ad, tkAd)
        mapAdType(ad, tkAd)
        mapPrice(ad, tkAd)
        mapPictures(ad, tkAd)
        mapAddress(ad, tkAd)
        mapAttributes(ad, tkAd)

        return tkAd
    }

    private fun mapBasicInfo(ad: Ad, tkAd: TkAd) {
        tkAd.id = ad.id
        tkAd.title = ad.title
        tkAd.description = ad.description
        tkAd.category = TkAdCategory(ad.categoryId)
        tkAd.locations = listOf(TkAdLocation(ad.locationId))
        tkAd.phone = ad.phoneNumber
        tkAd.visibleOnMap = ad.visibleOnMap
        tkAd.email = ad.userEmail
        tkAd.posterName = ad.posterContactName
        tkAd.accountId = userManager.getUserId()
        tkAd.posterEmail = ad.posterEmail
    }

    private fun mapAdType(ad: Ad, tkAd: TkAd) {
        // A null or empty ad type leaves tkAd.type at its default instead of sending an empty
        // type.
        ad.adType.takeUnless { it.isNullOrEmpty() }?.let { tkAd.type = TkAdType(it) }
    }

    private fun mapPrice(ad: Ad, tkAd: TkAd) {
        val price = TkAdPrice()
        // A null API name for the price type leaves priceType unset, but the price object is still
        // attached below.
        Ad.getApiPriceTypeName(ad.priceType)?.let {
            price.priceType = TkPriceType(TkTypeValue(value = it))
        }
        // The amount and currency are set together or not at all. For a FREE ad, priceType is
        // still sent, but there is no amount, so no currency is sent either.
        getPriceAmount(ad).takeUnless { it.isNullOrEmpty() }?.let {
            price.amount = it
            price.currencyIsoCode = TkCurrencyIsoCode(TkTypeValue(value = ad.currencyCode))
        }
        ad.priceFrequency?.let {
            tkAd.priceFrequency = TkAdPriceFrequency(TkTypeValue(value = it))
        }
        tkAd.price = price
    }

    private fun getPriceAmount(ad: Ad): String? {
        // FREE, SWAP_TRADE and a null price type carry no amount. Any other type passes priceValue
        // through as it is, which may itself be null or empty.
        return when (ad.priceType) {
            "FREE",
            "SWAP_TRADE",
            null -> {
                null
            }
            else -> ad.priceValue
        }
    }

    private fun mapPictures(ad: Ad, tkAd: TkAd) {
        // Pictures flagged isDirty are dropped before conversion, so only the remaining ones are
        // sent.
        tkAd.pictures = ad.pictures.filterNot { it.isDirty }.map { TkAdPictureMapper.mapRawPicture(it) }
    }

    private fun mapAddress(ad: Ad, tkAd: TkAd) {
        // The whole address is skipped unless hasPopulatedAddressElement is true, so tkAd.address
        // keeps its default.
        if (ad.hasPopulatedAddressElement()) {
            tkAd.address = TkAdAddress(
                fullAddress = ad.addressString,
                street = ad.addressStreet,
                radius = ad.radius,
                zipCode = ad.addressZipCode,
                visibleOnMap = ad.visibleOnMap,
                longitude = ad.addressLongitude,
                latitude = ad.addressLatitude
            )
        }
    }

    private fun mapAttributes(ad: Ad, tkAd: TkAd) {
        // A null or empty attribute list leaves tkAd.attributes unset.
        ad.attributeDataList?.takeIf { it.isNotEmpty() }?.let {
            tkAd.attributes = translateAttributes(ad.attributeDataList)
        }
    }

    private fun translateAttributes(attributes: List<AttributeData>): List<TkAdAttribute> {
        // Only attributes that are supported for posting and have a non-null type are kept. An
        // attribute whose computed value comes out null or empty is dropped by mapNotNull, so the
        // result can be empty.
        return attributes.filter { it.isSupportedForPost && it.type != null }.mapNotNull { attribute ->
            val type = getAttributeType(attribute)
            var value = getAttributeValue(attribute, type)

            value.takeUnless { it.isNullOrEmpty() }?.let {
                TkAdAttribute(
                    name = attribute.name,
                    type = type.toString(),
                    valueElements = listOf(TkAdValueElement(value = it))
                )
            }
        }
    }

    // Determine the attribute value based on it's type - then modify it slightly to
    // suit the TK format if it has an exceptional value (such as < rather than less)
    private fun getAttributeValue(attribute: AttributeData, type: AttributeData.AttributeType): String {
        // A BlankOptionalAttributeException counts as no value. That becomes "" below, and
        // translateAttributes then drops the attribute.
        val originalValue = try {
            attribute.optionFromSelectedString
        } catch (e: BlankOptionalAttributeException) {
            null
        }

        // Modify the value that needs modifying
        return getModifiedEnumAttributeValue(
            attribute = attribute,
            originalAttributeValue = when {
                // A date range is sent as rangeStart and rangeEnd joined by a comma with no space.
                // It takes priority over the plain DATE case.
                isDateRangeAttribute(attribute, type) -> "${attribute.rangeStart},${attribute.rangeEnd}"
                type == AttributeData.AttributeType.DATE -> {
                    getModifiedDateAttributeValue(attribute)
                }
                else -> originalValue
            } ?: ""
        )
    }

    private fun isDateRangeAttribute(attribute: AttributeData, type: AttributeData.AttributeType) =
        type == AttributeData.AttributeType.DATE && attribute.subType == "RANGE"

    /**
     * LONG is sent as NUMBER, and this mapped type is also the one written into
     * TkAdAttribute.type. All other types pass through unchanged.
     */
    private fun getAttributeType(attribute: AttributeData): AttributeData.AttributeType = if (attribute.type == AttributeData.AttributeType.LONG) {
        AttributeData.AttributeType.NUMBER
    } else attribute.type

    private fun getModifiedEnumAttributeValue(
        attribute: AttributeData,
        originalAttributeValue: String
    ): String {

        // For "greater than" or "less than" values
        return if (attribute.type == AttributeData.AttributeType.ENUM) {
            // This checks the attribute's own type, not the mapped one. Every "<" and ">" is
            // replaced, so "<5" becomes "less5".
            originalAttributeValue.replace("<", "less")
                .replace(">", "greater")
        } else originalAttributeValue
    }

    // Formats the selected date option of a date attribute
    private fun getModifiedDateAttributeValue(attribute: AttributeData): String? {
        // A null result here becomes "" in getAttributeValue.
        return DeviceUtils.formatDate(attribute.selectedOption)
    }
}
