package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * The CAPI ad as TikXml reads and writes it: ad details (GET ads/{id}) and the body of posting or
 * editing an ad. Names keep their literal prefixes (ad:, cat:, loc:, pic:, attr:, feat:, user:);
 * a field is null when its element is absent.
 */
@Xml(name = "ad:ad")
data class TkAd(
    @Attribute(name = "id")
    var id: String? = null,
    @Attribute(name = "locale")
    var locale: String? = null,
    @Attribute(name = "version")
    var version: String? = null,
    @PropertyElement(name = "ad:title")
    var title: String? = null,
    @PropertyElement(name = "ad:description")
    var description: String? = null,
    @Element(name = "cat:category")
    var category: TkAdCategory? = null,
    @Path("loc:locations")
    @Element(name = "loc:location")
    var locations: List<TkAdLocation>? = null,
    @Element(name = "ad:ad-type")
    var type: TkAdType? = null,
    @Element(name = "ad:ad-status")
    var status: TkAdStatus? = null,
    @Element(name = "ad:price")
    var price: TkAdPrice? = null,
    @PropertyElement(name = "ad:highest-price")
    var highestPrice: String? = null,
    @Element(name = "ad:price-frequency")
    var priceFrequency: TkAdPriceFrequency? = null,
    @Element(name = "ad:price-options")
    var priceOptions: TkAdPriceOptions? = null,
    @Element(name = "ad:ad-address")
    var address: TkAdAddress? = null,
    @PropertyElement(name = "ad:phone")
    var phone: String? = null,
    @PropertyElement(name = "ad:email")
    var email: String? = null,
    @PropertyElement(name = "ad:visible-on-map")
    var visibleOnMap: String? = null,
    @PropertyElement(name = "ad:poster-contact-name")
    var posterName: String? = null,
    @PropertyElement(name = "ad:poster-contact-email")
    var posterEmail: String? = null,
    @Path("pic:pictures")
    @Element(name = "pic:picture")
    var pictures: List<TkAdPicture>? = null,
    @Path("attr:attributes")
    @Element(name = "attr:attribute")
    var attributes: List<TkAdAttribute>? = null,
    @PropertyElement(name = "ad:start-date-time")
    var startDateTime: String? = null,
    @PropertyElement(name = "ad:end-date-time")
    var endDateTime: String? = null,
    @PropertyElement(name = "ad:modification-date-time")
    var modificationDateTime: String? = null,
    @PropertyElement(name = "ad:rank")
    var rank: String? = null,
    @PropertyElement(name = "ad:view-ad-count")
    var viewAdCount: String? = null,
    @PropertyElement(name = "ad:map-view-count")
    var mapViewCount: String? = null,
    @PropertyElement(name = "ad:phone-click-count")
    var phoneClickCount: String? = null,
    @PropertyElement(name = "ad:ad-external-reference-id")
    var externalReferenceId: String? = null,
    @PropertyElement(name = "ad:ad-source-id")
    var sourceId: String? = null,
    @PropertyElement(name = "ad:ad-channel-id")
    var channelId: String? = null,
    @PropertyElement(name = "ad:neighborhood")
    var neighborhood: String? = null,
    @PropertyElement(name = "ad:user-id")
    var userId: String? = null,
    @PropertyElement(name = "ad:account-id")
    var accountId: String? = null,
    @PropertyElement(name = "ad:replyTemplate")
    var replyTemplate: String? = null,
    @Path("ad:adSlots")
    @Element(name = "ad:adSlot")
    var adSlots: List<TkAdSlot>? = null,
    @Element(name = "ad:contact-methods")
    var contactMethods: TkAdContactMethods? = null,
    @Element(name = "feat:features-active")
    var featuresActive: TkFeaturesActive? = null,
    @Element(name = "feat:feature-group-active")
    var featuresGroupActive: TkFeatureGroupActive? = null,
    @Element(name = "user:user-logos")
    var userLogos: TkUserLogos? = null,
    @Element(name = "ad:extended-info")
    var extendedInfo: TkAdExtendedInfo? = null,
    @Element(name = "ad:link")
    var links: List<TkAdLink>? = null
)
