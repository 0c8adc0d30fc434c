/*
 * Converts a raw ad record from the API into the app's Ad model, filling one target Ad field group
 * by field group. mapFromRaw is the only entry point; it calls private mappers in a fixed order,
 * and several of them read values that earlier steps wrote, such as the category id and the job
 * link. If setRequestAd was called, that Ad is filled in place on every later call instead of a
 * new one. AppConfig settings decide job-link parsing, location choice, logo matching and feature
 * visibility, while the preferExistingStats flag decides whether counters already on the Ad
 * survive.
 */
package com.ebay.app.common.models.mapping

import android.net.Uri
import android.text.Html
import com.ebay.app.common.categories.CategoryManager
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.data.RawMapper
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.TkAdAttributeMapper
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo
import com.ebay.app.common.models.ad.raw.TkAd
import com.ebay.app.common.models.ad.raw.TkAdAttribute
import com.ebay.app.common.models.ad.raw.TkAdLink
import com.ebay.app.common.models.ad.raw.TkAdLocation
import com.ebay.app.common.models.ad.raw.TkAdPropertyGroup
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.common.utils.HtmlFormatter
import com.ebay.app.common.utils.PathExtractor
import com.ebay.core.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date

class TkAdMapper(
    private val pathExtractor: PathExtractor,
    private val appConfig: AppConfig,
    private val attributeMapper: TkAdAttributeMapper,
    private val categoryRepository: CategoryManager = CategoryManager.getInstance(),
    private val preferExistingStats: Boolean,
) : RawMapper<Ad, TkAd> {

    /**
     * Once set, this Ad is reused and mutated by every later mapFromRaw call; it is never cleared.
     */
    private var requestAd: Ad? = null

    @JvmOverloads
    constructor(preferExistingStats: Boolean = false) : this(PathExtractor(), AppConfig.getInstance(), TkAdAttributeMapper(), CategoryManager.getInstance(), preferExistingStats)

    /**
     * A null raw returns the target unchanged: either the request Ad as it was, or an empty Ad.
     */
    override fun mapFromRaw(raw: TkAd?): Ad {
        val outAd: Ad = requestAd ?: Ad()

        raw?.apply {
            outAd.setAdHasListingFee(false)
            // Order matters: mapBasicAdInfo sets categoryId before mapAttributeData reads it for
            // the vehicle check. mapExtendedInfo runs after the attribute and link job-link steps,
            // so an application-link property overwrites what they found.
            mapStatsInfo(this, outAd)
            mapBasicAdInfo(this, outAd)
            mapAttributeData(this, outAd)
            mapContactInfo(this, outAd)
            mapLocationInfo(this, outAd)
            mapMisc(this, outAd)
            mapExtendedInfo(this, outAd)
            mapCasInfo(this, outAd)
            mapAdSlots(this, outAd)
            mapInlineAdSlots(this, outAd)
            mapZipRecruiterInfo(this, outAd)
        }

        return outAd
    }

    /**
     * The given Ad becomes the target of every later mapping, so stats and fields already on it
     * can be merged with the raw data.
     */
    fun setRequestAd(ad: Ad) {
        requestAd = ad
    }

    private fun mapZipRecruiterInfo(raw: TkAd, out: Ad) {
        if (out.isZipRecruiterAd) {
            out.setDetailsLoaded(true)
            out.channelId = raw.channelId
        }
    }

    private fun mapAttributeData(raw: TkAd, out: Ad) {
        // Attributes whose name ends in the application suffix are kept out of the displayed list;
        // the job-link step still reads them from the raw attributes.
        out.attributeDataList = attributeMapper
            .mapFromRaw(raw.attributes)
            .filter { !(it.name?.endsWith(APPLICATION_SUFFIX) == true) }
        mapJobsAttributes(raw, out)
        mapCarAttributes(out)
    }

    private fun mapJobsAttributes(raw: TkAd, out: Ad) {
        if (appConfig.isJobLinkMappingEnabled()) {
            mapJobsLinkFromAttribute(out, raw.attributes)
            mapJobsLinkFromLink(out, raw.links)
        }
    }

    private fun mapCarAttributes(out: Ad) {
        // Nothing happens unless a vehicle category id is configured; the ad qualifies when its
        // category is that id or has it as an ancestor.
        appConfig.getVehicleCategoryId()?.let { vehicleCategoryId ->
            val category = categoryRepository.getCategoryById(out.categoryId) as Category
            if (category.equalsOrHasParent(vehicleCategoryId)) {
                out.generateCarsAttributeFieldText()
            }
        }
    }

    private fun mapJobsLinkFromLink(out: Ad, links: List<TkAdLink>?) {
        // If the link has already been set from attributes, don't parse links
        if (out.jobLink != null || links == null) {
            return
        }

        // Only the first link whose rel is the reply rel is used.
        links.firstOrNull { it.rel == REPLY }
                ?.let { out.jobLink = it.href }
    }

    private fun mapJobsLinkFromAttribute(out: Ad, attributes: List<TkAdAttribute>?) {
        if (attributes == null) {
            return
        }

        // Each matching attribute overwrites jobLink, so the last matching attribute that has a
        // value element wins.
        attributes.filter { it.name?.endsWith(APPLICATION_SUFFIX) == true }
            .forEach { attribute ->
                attribute.valueElements?.firstOrNull()?.let {
                    var link = it.value
                    val scheme = Uri.parse(link).scheme
                    if (scheme == null || scheme.isEmpty()) {
                        link = String.format("http://%s", link)
                    }

                    link = link?.replace("&amp;", "&")
                    out.jobLink = link
                }
            }
    }

    private fun mapExtendedInfo(raw: TkAd, outAd: Ad) {
        raw.extendedInfo?.extendedInfoLinks
            ?.forEach { link ->
                val rel = link.rel
                val href = link.href
                // Each extended-info link is stored as its rel plus the path taken from its href.
                val path = pathExtractor.extractPath(href)
                outAd.addExtendedInfo(ExtendedInfo(rel, path))
            }

        raw.extendedInfo?.propertyGroups
            ?.filter { it.properties != null }
            ?.forEach { group -> mapPropertyGroup(group, outAd) }
    }

    private fun mapPropertyGroup(group: TkAdPropertyGroup, outAd: Ad) {
        // Properties with no values are skipped; every branch below reads only the first value.
        group.properties?.filter { !it.values.isNullOrEmpty() }
            ?.forEach {
                // The first matching branch wins. The application link is matched on
                // localizedLabel and stores the value's localizedLabel; the other keys match on
                // name and store the value's value, and the move VIP key matches either one.
                when {
                    APPLICATION_LINK == it.localizedLabel -> outAd.jobLink = it.values?.firstOrNull()?.localizedLabel
                    FEED_SOURCE == it.name -> outAd.feedSource = it.values?.firstOrNull()?.value
                    HASHED_USER_ID == it.name -> outAd.hashedUserId = it.values?.firstOrNull()?.value
                    MULTI_LOCATION_URL == it.name -> outAd.storeMultiLocationUrl = it.values?.firstOrNull()?.value
                    MOVE_VIP_URL == it.localizedLabel || MOVE_VIP_URL == it.name -> outAd.moveCrossPromotionUrl = it.values?.firstOrNull()?.value
                }
            }
    }

    private fun mapMisc(raw: TkAd, outAd: Ad) {
        mapFeatureFields(raw, outAd)
        mapFeatureGroupField(raw, outAd)
        outAd.status = raw.status?.value
        raw.posterName?.let { outAd.posterContactName = it }
        mapContactMethods(raw, outAd)
        mapPriceOptions(raw, outAd)
        mapLinks(raw, outAd)
        // Pictures already on the Ad are passed in together with the raw pictures, and the result
        // replaces the list.
        AdPictureMapper().mapTkAdPictures(outAd.pictures, raw.pictures).let { outAd.pictures = it }
        outAd.replyTemplateName = raw.replyTemplate
        mapAdUserIdAndEmail(raw, outAd)
    }

    private fun mapContactMethods(raw: TkAd, outAd: Ad) {
        // Each method name maps to its enabled flag, where "true" in any case gives true, any
        // other text false, and a missing flag null; with duplicate names the later entry wins.
        outAd.contactMethods = raw.contactMethods?.contactMethods
            ?.map { Ad.ContactMethod.fromString(it.name) to it.enabled?.toBoolean() }
            ?.toMap()
    }

    private fun mapPriceOptions(raw: TkAd, outAd: Ad) {
        var priceOptionsMap = mutableMapOf<String?, String?>()
        // Options without ad properties are skipped; each property name maps to the localized
        // label of its last value, and a repeated name keeps the later one.
        raw.priceOptions?.priceOptions?.filter { !it.adProperties.isNullOrEmpty() }?.forEach {
            it.adProperties?.forEach { properties ->
                priceOptionsMap[properties.name] = properties.values?.lastOrNull()?.localizedLabel
            }
        }

        outAd.priceOptions = priceOptionsMap
    }

    private fun mapLinks(raw: TkAd, outAd: Ad) {
        // Duplicate rels keep the last href; no links gives an empty map rather than null.
        outAd.links = raw.links?.associateTo(mutableMapOf()) { it.rel to it.href } ?: mutableMapOf()
    }

    private fun mapAdUserIdAndEmail(raw: TkAd, outAd: Ad) {
        // The account id is the fallback when the user id is null or empty.
        outAd.userId = if (raw.userId.isNullOrEmpty()) raw.accountId else raw.userId
        // An empty or missing email leaves any email already on the Ad in place.
        raw.email?.takeIf { it.isNotEmpty() }?.apply {
            outAd.userEmail = raw.email
        }
    }

    private fun mapAdSlots(raw: TkAd, outAd: Ad) {
        // Slots the slot mapper returns null for are dropped; no raw slots gives an empty list.
        outAd.adSlots = raw.adSlots?.mapNotNull { CapiAdSlotMapper().mapAdSlot(it) } ?: emptyList()
    }

    private fun mapInlineAdSlots(raw: TkAd, outAd: Ad) {
        outAd.inlineAdSlots = raw.adSlots?.mapNotNull { CapiAdSlotMapper().mapInlineAdSlot(it) } ?: emptyList()
    }

    private fun mapContactInfo(raw: TkAd, outAd: Ad) {
        outAd.phoneNumber = raw.phone
        outAd.neighborhood = raw.neighborhood

        // Address fields are set only when an address exists; street and zip default to "", and
        // visibleOnMap falls back to the ad-level flag.
        raw.address?.run {
            outAd.fullAddress = fullAddress
            outAd.addressCity = city
            outAd.addressState = state
            outAd.radius = radius
            outAd.addressStreet = street ?: ""
            outAd.addressZipCode = zipCode ?: ""
            outAd.visibleOnMap = visibleOnMap ?: raw.visibleOnMap
            outAd.addressLatitude = latitude
            outAd.addressLongitude = longitude
        }
    }

    private fun mapLocationInfo(raw: TkAd, outAd: Ad) {
        val location = getRawLocation(raw)
        outAd.locationName = location.idName
        outAd.locationLocalizedName = location.localizedName
        outAd.locationLatitude = location.latitude
        outAd.locationLongitude = location.longitude
        outAd.locationId = location.id
    }

    /**
     * With no locations an empty TkAdLocation is used, so the location fields get its defaults;
     * otherwise config chooses the last or the first entry.
     */
    private fun getRawLocation(raw: TkAd): TkAdLocation = when {
        raw.locations.isNullOrEmpty() -> TkAdLocation()
        appConfig.useLastAdLocation() -> raw.locations!!.last()
        else -> raw.locations!!.first()
    }

    private fun mapCasInfo(raw: TkAd, out: Ad) {
        // The logo is found by matching the configured rel on the user picture and again on its
        // links; the first match at each level is used.
        raw.userLogos?.userPicture
            ?.firstOrNull { it.rel == appConfig.getCasMerchantLogoRel() }
            ?.userPictureLinks?.firstOrNull { it.rel == appConfig.getCasMerchantLogoRel() }
            ?.let { out.casMerchantLogoURL = it.href }

        out.sourceId = raw.sourceId

        // channelId changes only when the Ad already has one. An empty existing value is replaced
        // even by a null raw value, and a non-empty raw value always replaces it; for example,
        // existing "a" with raw "" stays "a".
        out.channelId?.let {
            if (it.isEmpty() || !raw.channelId.isNullOrEmpty()) {
                out.channelId = raw.channelId
            }
        }
    }

    private fun mapBasicAdInfo(raw: TkAd, out: Ad) {
        // Missing title, id and modification time become "", while missing dates become null.
        out.title = raw.title ?: ""

        out.id = raw.id ?: ""

        mapDescription(raw, out)
        mapAdType(raw, out)
        mapPriceData(raw, out)
        mapCategory(raw, out)

        out.modificationDateTime = raw.modificationDateTime ?: ""
        out.postDate = parseDate(raw.startDateTime)
        out.expirationDateOrNull = parseDate(raw.endDateTime)
        out.externalReferenceId = raw.externalReferenceId
    }

    private fun mapDescription(raw: TkAd, outAd: Ad) {
        raw.description?.takeIf { it.isNotEmpty() }?.apply {
            // A CDATA wrapper is removed only when it encloses the whole text, but the replace
            // calls strip every marker inside it too.
            val formattedDescription = when {
                (startsWith("<![CDATA[") && endsWith("]]>")) -> replace("<![CDATA[", "").replace("]]>", "")
                else -> this
            }

            outAd.apply {
                description = formattedDescription

                // One HtmlFormatter pre-formats the text; the other is passed to Html.fromHtml as
                // its tag handler.
                val formatterTagHandler = HtmlFormatter()
                val formatterInstance = HtmlFormatter()
                // Carriage returns are dropped, newlines become breaks, and runs of three or more
                // breaks collapse to two: "a\n\n\nb" becomes "a<br/><br/><br/>b", then
                // "a<br/><br/>b".
                this.formattedDescription = Html.fromHtml(
                    formattedDescription.replace("\r", "").replace("\n", "<br/>")
                        .replace("(<br[ ]*[/]?>){3,}".toRegex(), "<br/><br/>")
                        .let { formatterInstance.format(it) },
                    null,
                    formatterTagHandler
                )
            }
        }
    }

    /**
     * Returns null for a null input, for text that normalizes to empty, and for text that fails to
     * parse, in which case the error is logged.
     */
    private fun parseDate(dateString: String?): Date? {
        try {
            return dateString?.let {
                DeviceUtils.normalizeDateTime(it).takeIf { string -> string.isNotEmpty() }
                    ?.run { dateFormatter.parse(this) }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Error parsing date in ad: '$dateString'", e)
        }
        return null
    }

    private fun mapStatsInfo(raw: TkAd, outAd: Ad) {
        useExistingStatsValueIfNeeded(raw, outAd)
    }

    private fun useExistingStatsValueIfNeeded(raw: TkAd, outAd: Ad) {
        with(outAd) {
            // Rank is compared as text: a positive integer rank is rendered as its number,
            // otherwise the display rank is used.
            adRank = selectNewerAndValidValue(getAdRankAsString(outAd), raw.rank, preferExistingStats)
            adViewCount = selectNewerAndValidValue(adViewCount, raw.viewAdCount, preferExistingStats)
            mapCount = selectNewerAndValidValue(mapCount, raw.mapViewCount, preferExistingStats)
            phoneCount = selectNewerAndValidValue(phoneCount, raw.phoneClickCount, preferExistingStats)
        }
    }

    private fun getAdRankAsString(ad: Ad): String? {
        return if (ad.adRankAsInt > 0) {
            ad.adRankAsInt.toString()
        } else {
            ad.displayAdRank
        }
    }

    // Returns the new value when it is not empty and the previous value is empty or not preferred;
    // otherwise returns the previous value.
    private fun selectNewerAndValidValue(previous: String?, newer: String?, preferPrevValue: Boolean): String? =
        if ((previous.isNullOrEmpty() || !preferPrevValue) && !newer.isNullOrEmpty()) {
            newer
        } else {
            previous
        }

    private fun mapCategory(raw: TkAd, out: Ad) {
        raw.category?.apply {
            out.apply {
                categoryId = id
                categoryName = localizedName
            }
        }
    }

    private fun mapAdType(raw: TkAd, outAd: Ad) {
        raw.type?.apply {
            outAd.adType = value
        }
    }

    private fun mapPriceData(raw: TkAd, outAd: Ad) {
        // Currency is set first, so an ad without a price still gets the default currency code and
        // symbol.
        mapDefaultCurrencyData(raw, outAd)

        raw.price?.apply {
            // A price with no amount becomes "", and the price type is set only when present.
            outAd.priceValue = amount ?: ""

            priceType?.value?.value?.apply {
                outAd.priceType = this
            }
        }

        // highestPrice and priceFrequency are set only when present, so earlier values on a reused
        // Ad are kept otherwise.
        raw.highestPrice?.let {
            outAd.highestPriceValue = it
        }

        raw.priceFrequency?.value?.apply {
            outAd.priceFrequency = this.value
        }
    }

    private fun mapDefaultCurrencyData(raw: TkAd, outAd: Ad) {
        outAd.currencyCode = raw.price?.currencyIsoCode?.value?.value
                ?: SupportedCurrency.getDefaultCurrencyCode()

        outAd.currencySymbol = raw.price?.currencyIsoCode?.value?.localizedLabel
                ?: SupportedCurrency.getDefaultCurrencySymbol()
    }

    private fun mapFeatureFields(raw: TkAd, outAd: Ad) {
        val activeFeatures = mutableSetOf<String>()
        val purchasedFeatures = mutableSetOf<String>()

        raw.featuresActive?.feature?.filter { !it.name.isNullOrEmpty() }?.forEach {
            val featureApiName = it.name.orEmpty()
            // A feature whose display text is not "true" is recorded as purchased but counts as
            // active only when config ignores its display flag; a missing or "true" display puts
            // it in both sets.
            if (it.display?.let { display -> !display.toBoolean() } == true) {
                if (isDisplayIgnoredForFeature(featureApiName)) {
                    activeFeatures.add(featureApiName)
                }
                purchasedFeatures.add(featureApiName)
            } else {
                activeFeatures.add(featureApiName)
                purchasedFeatures.add(featureApiName)
            }
        }

        // These add to the Ad's feature sets, so on a reused Ad earlier features are not cleared
        // here.
        outAd.addActiveFeatures(activeFeatures)
        outAd.addPurchasedFeatures(purchasedFeatures)
    }

    private fun mapFeatureGroupField(raw: TkAd, outAd: Ad) {
        raw.featuresGroupActive?.let {
            outAd.activeListingType = it.name
            outAd.activeListingTypeLabel = it.localizedLabel
        }
    }

    private fun isDisplayIgnoredForFeature(featureApiName: String): Boolean {
        // With no supported-feature config, or no feature matching the name regardless of case,
        // display is not ignored.
        val group = appConfig.getSupportedFeatures() ?: return false
        return group
            .firstOrNull { it.apiName.equals(featureApiName, ignoreCase = true) }
            ?.ignoreDisplay ?: false
    }

    companion object {
        private const val APPLICATION_SUFFIX = ".atsurl"

        private const val APPLICATION_LINK = "applicationlink"
        private const val FEED_SOURCE = "feed_source"
        private const val HASHED_USER_ID = "hashed_user_id"
        private const val MULTI_LOCATION_URL = "multi_location_url"
        private const val MOVE_VIP_URL = "move_vip_url"

        private const val REPLY = "reply"

        /**
         * Parses timestamps with milliseconds and a zone suffix, after DeviceUtils has normalized
         * the text.
         */
        private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz")

        private val TAG = Logger.makeTag(TkAdMapper::class.java)
    }
}
