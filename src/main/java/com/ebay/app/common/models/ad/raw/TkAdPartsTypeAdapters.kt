/*
 * Converts the small parts of a Tk ad between XML and objects for TikXml; every fromXml builds a
 * new object from the element the reader is on, and every toXml writes one back out. Parts that
 * carry only attributes read them through readAttributes and then give readChildren a lambda that
 * accepts no child. Wrappers of a single repeated child go through readList and writeList. The
 * category and ad slot adapters dispatch on each child's tag and hand nested parts to readObject
 * or writeObject, passing the tag names explicitly. The price type, currency and frequency
 * wrappers share readTypeValue and writeTypeValue.
 */
package com.ebay.app.common.models.ad.raw

import com.ebay.app.common.models.ad.raw.TkXmlReading.readAttributes
import com.ebay.app.common.models.ad.raw.TkXmlReading.readChildren
import com.ebay.app.common.models.ad.raw.TkXmlReading.readElement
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

// TikXml adapters of the small Tk ad parts, written by hand as the other Tk adapters are. A
// parent may pass the tag name; without one each writes its @Xml name. Null values write nothing.

class `TkAdLink$$TypeAdapter` : TypeAdapter<TkAdLink> {
    /**
     * Attributes are read first, while the reader is still at the element's start tag, and only
     * then are its children handled.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdLink {
        val link = TkAdLink()
        readAttributes(reader, config) {
            // The lambda returns true when it has taken the value of a known attribute. Any other
            // name returns false without reading the value here, leaving it to readAttributes.
            when (it) {
                "rel" -> link.rel = reader.nextAttributeValue()
                "href" -> link.href = reader.nextAttributeValue()
                else -> return@readAttributes false
            }
            true
        }
        // Declines every child element, because a link keeps all its data in attributes.
        readChildren(reader, config) { false }
        return link
    }

    /**
     * Attributes are written in the order of the calls below, rel then href, whatever order they
     * were read in.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdLink?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "ad:link")
        writeAttribute(writer, "rel", value.rel)
        writeAttribute(writer, "href", value.href)
        writer.endElement()
    }
}

/**
 * Same shape as the ad link but with pic:link as its default tag; TkAdPicture reads and writes its
 * entries through this adapter.
 */
class `TkAdPictureLink$$TypeAdapter` : TypeAdapter<TkAdPictureLink> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdPictureLink {
        val link = TkAdPictureLink()
        readAttributes(reader, config) {
            when (it) {
                "href" -> link.href = reader.nextAttributeValue()
                "rel" -> link.rel = reader.nextAttributeValue()
                else -> return@readAttributes false
            }
            true
        }
        readChildren(reader, config) { false }
        return link
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPictureLink?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "pic:link")
        writeAttribute(writer, "href", value.href)
        writeAttribute(writer, "rel", value.rel)
        writer.endElement()
    }
}

/**
 * Names are matched exactly, so an attribute spelled "targetUrl" would not match "targetURL" and
 * would be left unset.
 */
class `TkAdVipCustomTab$$TypeAdapter` : TypeAdapter<TkAdVipCustomTab> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdVipCustomTab {
        val tab = TkAdVipCustomTab()
        readAttributes(reader, config) {
            when (it) {
                "id" -> tab.id = reader.nextAttributeValue()
                "labelIcon" -> tab.labelIcon = reader.nextAttributeValue()
                "labelText" -> tab.labelText = reader.nextAttributeValue()
                "targetURL" -> tab.targetURL = reader.nextAttributeValue()
                else -> return@readAttributes false
            }
            true
        }
        readChildren(reader, config) { false }
        return tab
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdVipCustomTab?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "ad:vipCustomTab")
        writeAttribute(writer, "id", value.id)
        writeAttribute(writer, "labelIcon", value.labelIcon)
        writeAttribute(writer, "labelText", value.labelText)
        writeAttribute(writer, "targetURL", value.targetURL)
        writer.endElement()
    }
}

class `TkAdVipInline$$TypeAdapter` : TypeAdapter<TkAdVipInline> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdVipInline {
        val inline = TkAdVipInline()
        readAttributes(reader, config) {
            // Stores position when the name matches and returns the same test, so true means the
            // value was taken; every other name yields false.
            if (it == "position") inline.position = reader.nextAttributeValue()
            it == "position"
        }
        readChildren(reader, config) { false }
        return inline
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdVipInline?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "ad:vipInline")
        writeAttribute(writer, "position", value.position)
        writer.endElement()
    }
}

/**
 * The default tag keeps its capital S, the same literal that the ad slot adapter matches and
 * writes.
 */
class `TkAdSrpTreebay$$TypeAdapter` : TypeAdapter<TkAdSrpTreebay> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdSrpTreebay {
        val treebay = TkAdSrpTreebay()
        readAttributes(reader, config) {
            when (it) {
                "searchUrl" -> treebay.searchUrl = reader.nextAttributeValue()
                "itemUrl" -> treebay.itemUrl = reader.nextAttributeValue()
                else -> return@readAttributes false
            }
            true
        }
        readChildren(reader, config) { false }
        return treebay
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdSrpTreebay?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "ad:SrpTreebay")
        writeAttribute(writer, "searchUrl", value.searchUrl)
        writeAttribute(writer, "itemUrl", value.itemUrl)
        writer.endElement()
    }
}

/**
 * enabled stays the raw attribute string; nothing here parses it, so "TRUE" and "true" remain
 * different values.
 */
class `TkAdContactMethod$$TypeAdapter` : TypeAdapter<TkAdContactMethod> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdContactMethod {
        val method = TkAdContactMethod()
        readAttributes(reader, config) {
            when (it) {
                "name" -> method.name = reader.nextAttributeValue()
                "enabled" -> method.enabled = reader.nextAttributeValue()
                else -> return@readAttributes false
            }
            true
        }
        readChildren(reader, config) { false }
        return method
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdContactMethod?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "ad:contact-method")
        writeAttribute(writer, "name", value.name)
        writeAttribute(writer, "enabled", value.enabled)
        writer.endElement()
    }
}

/**
 * The key is the hyphenated "localized-label", which maps to the camel-case localizedLabel
 * property.
 */
class `TkFeatureGroupActive$$TypeAdapter` : TypeAdapter<TkFeatureGroupActive> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkFeatureGroupActive {
        val group = TkFeatureGroupActive()
        readAttributes(reader, config) {
            when (it) {
                "name" -> group.name = reader.nextAttributeValue()
                "localized-label" -> group.localizedLabel = reader.nextAttributeValue()
                else -> return@readAttributes false
            }
            true
        }
        readChildren(reader, config) { false }
        return group
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkFeatureGroupActive?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "feat:feature-group-active")
        writeAttribute(writer, "name", value.name)
        writeAttribute(writer, "localized-label", value.localizedLabel)
        writer.endElement()
    }
}

/** Reads the one types:value child of the price type, currency and frequency wrappers. */
private fun readTypeValue(reader: XmlReader, config: TikXmlConfig): TkTypeValue? {
    // value is a var captured by the lambda. It stays null when no types:value child appears, so
    // an empty price-type element yields TkPriceType(null). A second types:value child would
    // replace the first.
    var value: TkTypeValue? = null
    readElement(reader, config) {
        if (it == "types:value") value = readObject(reader, config, TkTypeValue::class.java)
        it == "types:value"
    }
    return value
}

/**
 * The wrapper element is always opened and closed, so a caller must check its own wrapper object
 * for null first, as the three adapters below do with let. Only the inner types:value depends on
 * value.
 */
private fun writeTypeValue(writer: XmlWriter, config: TikXmlConfig, tag: String, value: TkTypeValue?) {
    writer.beginElement(tag)
    writeObject(writer, config, TkTypeValue::class.java, value, "types:value")
    writer.endElement()
}

class `TkPriceType$$TypeAdapter` : TypeAdapter<TkPriceType> {
    /**
     * Wraps whatever readTypeValue returned, null included.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) = TkPriceType(readTypeValue(reader, config))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkPriceType?, name: String?) {
        // Nothing is written when the wrapper is null. A wrapper whose inner value is null is
        // still written as an element, with no types:value inside.
        value?.let { writeTypeValue(writer, config, name ?: "types:price-type", it.value) }
    }
}

class `TkCurrencyIsoCode$$TypeAdapter` : TypeAdapter<TkCurrencyIsoCode> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) = TkCurrencyIsoCode(readTypeValue(reader, config))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkCurrencyIsoCode?, name: String?) {
        value?.let { writeTypeValue(writer, config, name ?: "types:currency-iso-code", it.value) }
    }
}

/**
 * The default tag uses the ad: prefix, unlike the two types: wrappers above, matching the element
 * name TkAd declares for priceFrequency.
 */
class `TkAdPriceFrequency$$TypeAdapter` : TypeAdapter<TkAdPriceFrequency> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) = TkAdPriceFrequency(readTypeValue(reader, config))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPriceFrequency?, name: String?) {
        value?.let { writeTypeValue(writer, config, name ?: "ad:price-frequency", it.value) }
    }
}

class `TkAdContactMethods$$TypeAdapter` : TypeAdapter<TkAdContactMethods> {
    /**
     * Collects every ad:contact-method child into the list. When writing, one ad:contact-methods
     * element wraps one ad:contact-method per entry.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) =
        TkAdContactMethods(readList(reader, config, "ad:contact-method", TkAdContactMethod::class.java))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdContactMethods?, name: String?) {
        value?.let { writeList(writer, config, name ?: "ad:contact-methods", "ad:contact-method", TkAdContactMethod::class.java, it.contactMethods) }
    }
}

class `TkFeaturesActive$$TypeAdapter` : TypeAdapter<TkFeaturesActive> {
    /**
     * Collects feat:feature-active children into the feature list; writing mirrors it under
     * feat:features-active.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) =
        TkFeaturesActive(readList(reader, config, "feat:feature-active", TkFeatureActive::class.java))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkFeaturesActive?, name: String?) {
        value?.let { writeList(writer, config, name ?: "feat:features-active", "feat:feature-active", TkFeatureActive::class.java, it.feature) }
    }
}

class `TkUserLogos$$TypeAdapter` : TypeAdapter<TkUserLogos> {
    /**
     * Reuses the pic:picture entry tag but maps it to TkUserPicture, so the same tag becomes a
     * different class depending on the parent: user logos here, ad pictures under pic:pictures.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) =
        TkUserLogos(readList(reader, config, "pic:picture", TkUserPicture::class.java))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkUserLogos?, name: String?) {
        value?.let { writeList(writer, config, name ?: "user:user-logos", "pic:picture", TkUserPicture::class.java, it.userPicture) }
    }
}

class `TkAdPriceOptions$$TypeAdapter` : TypeAdapter<TkAdPriceOptions> {
    /**
     * Collects ad:price-option children; writing mirrors it under ad:price-options.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) =
        TkAdPriceOptions(readList(reader, config, "ad:price-option", TkAdPriceOption::class.java))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPriceOptions?, name: String?) {
        value?.let { writeList(writer, config, name ?: "ad:price-options", "ad:price-option", TkAdPriceOption::class.java, it.priceOptions) }
    }
}

class `TkAdPicture$$TypeAdapter` : TypeAdapter<TkAdPicture> {
    /**
     * A picture is itself a list of pic:link children, so an ad's pictures nest three deep:
     * pic:pictures, then pic:picture, then pic:link.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig) =
        TkAdPicture(readList(reader, config, "pic:link", TkAdPictureLink::class.java))

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPicture?, name: String?) {
        value?.let { writeList(writer, config, name ?: "pic:picture", "pic:link", TkAdPictureLink::class.java, it.links) }
    }
}

class `TkAdCategoryFlag$$TypeAdapter` : TypeAdapter<TkAdCategoryFlag> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdCategoryFlag {
        // The list is always created, so a read flags object never has null flags, only an empty
        // list when no cat:flag child is present.
        val flags = mutableListOf<String>()
        readElement(reader, config) {
            // Takes the text of each cat:flag in document order and declines any other child.
            if (it == "cat:flag") flags.add(readText(reader, config))
            it == "cat:flag"
        }
        return TkAdCategoryFlag(flags)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdCategoryFlag?, name: String?) {
        value ?: return
        // The cat:flags element is written even when flags is null or empty, leaving an element
        // with no cat:flag inside.
        writer.beginElement(name ?: "cat:flags")
        value.flags?.forEach { writeText(writer, "cat:flag", it) }
        writer.endElement()
    }
}

class `TkAdCategory$$TypeAdapter` : TypeAdapter<TkAdCategory> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdCategory {
        val category = TkAdCategory()
        readAttributes(reader, config) {
            // Only the id attribute is taken; the category's other data comes from child elements.
            if (it == "id") category.id = reader.nextAttributeValue()
            it == "id"
        }
        readChildren(reader, config) {
            when (it) {
                "cat:id-name" -> category.idName = readText(reader, config)
                "cat:localized-name" -> category.localizedName = readText(reader, config)
                "cat:max-location-level" -> category.maxLocationLevel = readText(reader, config)
                "cat:category" -> {
                    // The child list is created only at the first nested cat:category, so a leaf
                    // category keeps childCategories null rather than an empty list.
                    val children = category.childCategories ?: mutableListOf<TkAdCategory>().also { list -> category.childCategories = list }
                    // Recursion through this same adapter parses the nested category whole,
                    // attributes and children included. For example, a category with id "5" that
                    // contains a category with id "6" gives id 5 with one child of id 6, whose own
                    // childCategories stays null.
                    children.add(fromXml(reader, config))
                }
                "cat:flags" -> category.flags = readObject(reader, config, TkAdCategoryFlag::class.java)
                else -> return@readChildren false
            }
            true
        }
        return category
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdCategory?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "cat:category")
        writeAttribute(writer, "id", value.id)
        writeText(writer, "cat:id-name", value.idName)
        writeText(writer, "cat:localized-name", value.localizedName)
        writeText(writer, "cat:max-location-level", value.maxLocationLevel)
        // Children are written recursively under the fixed tag cat:category. On write the order is
        // id-name, localized-name, max-location-level, child categories and then flags, whatever
        // order the input had.
        value.childCategories?.forEach { toXml(writer, config, it, "cat:category") }
        writeObject(writer, config, TkAdCategoryFlag::class.java, value.flags, "cat:flags")
        writer.endElement()
    }
}

class `TkAdSlot$$TypeAdapter` : TypeAdapter<TkAdSlot> {
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdSlot {
        val slot = TkAdSlot()
        // No attributes are read for a slot; each child is dispatched by its tag, and a repeated
        // child overwrites the one read before it.
        readElement(reader, config) {
            when (it) {
                "ad:adSlotType" -> slot.adSlotType = readObject(reader, config, TkAdSlotType::class.java)
                "ad:SrpTreebay" -> slot.srpTreebay = readObject(reader, config, TkAdSrpTreebay::class.java)
                "ad:vipCustomTab" -> slot.vipCustomTab = readObject(reader, config, TkAdVipCustomTab::class.java)
                "ad:vipInline" -> slot.vipInline = readObject(reader, config, TkAdVipInline::class.java)
                else -> return@readElement false
            }
            true
        }
        return slot
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdSlot?, name: String?) {
        value ?: return
        writer.beginElement(name ?: "ad:adSlot")
        // Parts are written in a fixed order: type, Treebay, custom tab, inline. For the last
        // three, the tag names passed here equal their adapters' defaults.
        writeObject(writer, config, TkAdSlotType::class.java, value.adSlotType, "ad:adSlotType")
        writeObject(writer, config, TkAdSrpTreebay::class.java, value.srpTreebay, "ad:SrpTreebay")
        writeObject(writer, config, TkAdVipCustomTab::class.java, value.vipCustomTab, "ad:vipCustomTab")
        writeObject(writer, config, TkAdVipInline::class.java, value.vipInline, "ad:vipInline")
        writer.endElement()
    }
}
