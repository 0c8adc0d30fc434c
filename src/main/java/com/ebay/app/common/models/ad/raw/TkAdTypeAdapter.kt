/*
 * Converts an ad between its XML form and TkAd. fromXml reads the root's id, locale and version
 * attributes, then walks each child: plain-text children go through the name-to-setter table, and
 * structured children go to the adapters that TikXmlConfig has registered for their types. toXml
 * writes the same names back, declaring the namespace prefixes on the root before anything else.
 * Both directions rely on TkXmlReading for their attribute, child, text, list and object steps, so
 * a name nothing maps is skipped, or throws when exceptionOnUnreadXml is on.
 */
package com.ebay.app.common.models.ad.raw

import com.ebay.app.common.models.ad.raw.TkXmlReading.readAttributes
import com.ebay.app.common.models.ad.raw.TkXmlReading.readChildren
import com.ebay.app.common.models.ad.raw.TkXmlReading.readList
import com.ebay.app.common.models.ad.raw.TkXmlReading.readObject
import com.ebay.app.common.models.ad.raw.TkXmlReading.readText
import com.ebay.app.common.models.ad.raw.TkXmlReading.writeAttribute
import com.ebay.app.common.models.ad.raw.TkXmlReading.writeList
import com.ebay.app.common.models.ad.raw.TkXmlReading.writeObject
import com.ebay.app.common.models.ad.raw.TkXmlReading.writeText
import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter

/**
 * Reads and writes TkAd with the names its annotations give. The root element declares the
 * prefixes the ad uses, so a written ad is a complete XML document.
 */
class `TkAd$$TypeAdapter` : TypeAdapter<TkAd> {

    /**
     * Setters for the children whose content is plain text, keyed by the full prefixed name.
     * fromXml checks this table before the structured cases below, so if a name were in both
     * places, the text setter would win.
     */
    private val text: Map<String, (TkAd, String) -> Unit> = mapOf(
        "ad:title" to { ad, v -> ad.title = v },
        "ad:description" to { ad, v -> ad.description = v },
        "ad:highest-price" to { ad, v -> ad.highestPrice = v },
        "ad:phone" to { ad, v -> ad.phone = v },
        "ad:email" to { ad, v -> ad.email = v },
        "ad:visible-on-map" to { ad, v -> ad.visibleOnMap = v },
        "ad:poster-contact-name" to { ad, v -> ad.posterName = v },
        "ad:poster-contact-email" to { ad, v -> ad.posterEmail = v },
        "ad:start-date-time" to { ad, v -> ad.startDateTime = v },
        "ad:end-date-time" to { ad, v -> ad.endDateTime = v },
        "ad:modification-date-time" to { ad, v -> ad.modificationDateTime = v },
        "ad:rank" to { ad, v -> ad.rank = v },
        "ad:view-ad-count" to { ad, v -> ad.viewAdCount = v },
        "ad:map-view-count" to { ad, v -> ad.mapViewCount = v },
        "ad:phone-click-count" to { ad, v -> ad.phoneClickCount = v },
        "ad:ad-external-reference-id" to { ad, v -> ad.externalReferenceId = v },
        "ad:ad-source-id" to { ad, v -> ad.sourceId = v },
        "ad:ad-channel-id" to { ad, v -> ad.channelId = v },
        "ad:neighborhood" to { ad, v -> ad.neighborhood = v },
        "ad:user-id" to { ad, v -> ad.userId = v },
        "ad:account-id" to { ad, v -> ad.accountId = v },
        "ad:replyTemplate" to { ad, v -> ad.replyTemplate = v }
    )

    /**
     * Attributes are read before children, the same order the TkXmlReading helpers use when they
     * read an element's content.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAd {
        val ad = TkAd()
        // Each of id, locale and version consumes its value and returns true. Any other name
        // returns false, so readAttributes skips it, or throws under exceptionOnUnreadXml unless
        // the name starts with xmlns.
        readAttributes(reader, config) {
            when (it) {
                "id" -> ad.id = reader.nextAttributeValue()
                "locale" -> ad.locale = reader.nextAttributeValue()
                "version" -> ad.version = reader.nextAttributeValue()
                else -> return@readAttributes false
            }
            // Reached only by the three mapped names, after their value has been read.
            true
        }
        // readChildren has already opened each child and closes it after a true return. Each
        // branch must therefore read the child's content and must not end the element itself.
        readChildren(reader, config) { name ->
            val setText = text[name]
            when {
                // readText joins all text content and skips nested elements and attributes. For
                // example, <ad:title>Bike</ad:title> sets title to "Bike", and an empty element
                // gives "" rather than null.
                setText != null -> setText(ad, readText(reader, config))
                name == "cat:category" -> ad.category = readObject(reader, config, TkAdCategory::class.java)
                // readList keeps only loc:location entries and ignores the wrapper's own
                // attributes. A wrapper with no entries gives an empty list, not null.
                name == "loc:locations" -> ad.locations = readList(reader, config, "loc:location", TkAdLocation::class.java)
                name == "ad:ad-type" -> ad.type = readObject(reader, config, TkAdType::class.java)
                name == "ad:ad-status" -> ad.status = readObject(reader, config, TkAdStatus::class.java)
                name == "ad:price" -> ad.price = readObject(reader, config, TkAdPrice::class.java)
                name == "ad:price-frequency" -> ad.priceFrequency = readObject(reader, config, TkAdPriceFrequency::class.java)
                name == "ad:price-options" -> ad.priceOptions = readObject(reader, config, TkAdPriceOptions::class.java)
                name == "ad:ad-address" -> ad.address = readObject(reader, config, TkAdAddress::class.java)
                name == "pic:pictures" -> ad.pictures = readList(reader, config, "pic:picture", TkAdPicture::class.java)
                name == "attr:attributes" -> ad.attributes = readList(reader, config, "attr:attribute", TkAdAttribute::class.java)
                name == "ad:adSlots" -> ad.adSlots = readList(reader, config, "ad:adSlot", TkAdSlot::class.java)
                name == "ad:contact-methods" -> ad.contactMethods = readObject(reader, config, TkAdContactMethods::class.java)
                name == "feat:features-active" -> ad.featuresActive = readObject(reader, config, TkFeaturesActive::class.java)
                name == "feat:feature-group-active" -> ad.featuresGroupActive = readObject(reader, config, TkFeatureGroupActive::class.java)
                name == "user:user-logos" -> ad.userLogos = readObject(reader, config, TkUserLogos::class.java)
                name == "ad:extended-info" -> ad.extendedInfo = readObject(reader, config, TkAdExtendedInfo::class.java)
                // ad:link repeats directly under the ad with no wrapper, so each one is appended.
                // links goes from null to [first], then to [first, second], and a new list is
                // built each time.
                name == "ad:link" -> ad.links = (ad.links ?: emptyList()) + readObject(reader, config, TkAdLink::class.java)
                else -> return@readChildren false
            }
            true
        }
        // A field whose child was absent keeps the value TkAd() gave it.
        return ad
    }

    /**
     * Writes nothing for a null ad. A given name replaces the root tag, which defaults to ad:ad.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAd?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "ad:ad")
        // The prefixes are declared while the root's start tag is still open, before any child
        // that uses them is written.
        NAMESPACES.forEach { (prefix, uri) -> writer.namespace(prefix, uri) }
        // Null attributes and null text fields are left out entirely, so an absent value is
        // written back as absent. An empty string is written as an empty element.
        writeAttribute(writer, "id", value.id)
        writeAttribute(writer, "locale", value.locale)
        writeAttribute(writer, "version", value.version)
        // Children are written in this fixed order, with highest-price between price and
        // price-frequency. fromXml accepts them in any order.
        writeText(writer, "ad:title", value.title)
        writeText(writer, "ad:description", value.description)
        writeObject(writer, config, TkAdCategory::class.java, value.category, "cat:category")
        // A null list writes no wrapper, but an empty list writes an empty wrapper, which reads
        // back as an empty list.
        value.locations?.let { writeList(writer, config, "loc:locations", "loc:location", TkAdLocation::class.java, it) }
        writeObject(writer, config, TkAdType::class.java, value.type, "ad:ad-type")
        writeObject(writer, config, TkAdStatus::class.java, value.status, "ad:ad-status")
        writeObject(writer, config, TkAdPrice::class.java, value.price, "ad:price")
        writeText(writer, "ad:highest-price", value.highestPrice)
        writeObject(writer, config, TkAdPriceFrequency::class.java, value.priceFrequency, "ad:price-frequency")
        writeObject(writer, config, TkAdPriceOptions::class.java, value.priceOptions, "ad:price-options")
        writeObject(writer, config, TkAdAddress::class.java, value.address, "ad:ad-address")
        writeText(writer, "ad:phone", value.phone)
        writeText(writer, "ad:email", value.email)
        writeText(writer, "ad:visible-on-map", value.visibleOnMap)
        writeText(writer, "ad:poster-contact-name", value.posterName)
        writeText(writer, "ad:poster-contact-email", value.posterEmail)
        value.pictures?.let { writeList(writer, config, "pic:pictures", "pic:picture", TkAdPicture::class.java, it) }
        value.attributes?.let { writeList(writer, config, "attr:attributes", "attr:attribute", TkAdAttribute::class.java, it) }
        writeText(writer, "ad:start-date-time", value.startDateTime)
        writeText(writer, "ad:end-date-time", value.endDateTime)
        writeText(writer, "ad:modification-date-time", value.modificationDateTime)
        writeText(writer, "ad:rank", value.rank)
        writeText(writer, "ad:view-ad-count", value.viewAdCount)
        writeText(writer, "ad:map-view-count", value.mapViewCount)
        writeText(writer, "ad:phone-click-count", value.phoneClickCount)
        writeText(writer, "ad:ad-external-reference-id", value.externalReferenceId)
        writeText(writer, "ad:ad-source-id", value.sourceId)
        writeText(writer, "ad:ad-channel-id", value.channelId)
        writeText(writer, "ad:neighborhood", value.neighborhood)
        writeText(writer, "ad:user-id", value.userId)
        writeText(writer, "ad:account-id", value.accountId)
        writeText(writer, "ad:replyTemplate", value.replyTemplate)
        value.adSlots?.let { writeList(writer, config, "ad:adSlots", "ad:adSlot", TkAdSlot::class.java, it) }
        writeObject(writer, config, TkAdContactMethods::class.java, value.contactMethods, "ad:contact-methods")
        writeObject(writer, config, TkFeaturesActive::class.java, value.featuresActive, "feat:features-active")
        writeObject(writer, config, TkFeatureGroupActive::class.java, value.featuresGroupActive, "feat:feature-group-active")
        writeObject(writer, config, TkUserLogos::class.java, value.userLogos, "user:user-logos")
        writeObject(writer, config, TkAdExtendedInfo::class.java, value.extendedInfo, "ad:extended-info")
        // Each link is written as its own ad:link element with no wrapper, which matches the
        // appending branch in fromXml.
        value.links?.forEach { writeObject(writer, config, TkAdLink::class.java, it, "ad:link") }
        writer.endElement()
    }

    /**
     * Every prefix used by the names in this adapter is listed here. The list also includes types,
     * which only nested parts such as TkAdPriceFrequency and TkPriceType use, so the one root
     * declares them all.
     */
    private companion object {
        /** The prefixes of the Tk names, with the schema URIs the CAPI models declare. */
        val NAMESPACES = listOf(
            "ad" to "http://www.belrevex.com/schema/ad/v1",
            "cat" to "http://www.belrevex.com/schema/category/v1",
            "loc" to "http://www.belrevex.com/schema/location/v1",
            "attr" to "http://www.belrevex.com/schema/attribute/v1",
            "types" to "http://www.belrevex.com/schema/types/v1",
            "pic" to "http://www.belrevex.com/schema/picture/v1",
            "feat" to "http://www.belrevex.com/schema/feature/v1",
            "user" to "http://www.belrevex.com/schema/user/v1"
        )
    }
}
