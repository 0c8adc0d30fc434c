/*
 * Models the ad:extended-info XML element of an ad as plain mutable fields that TikXml fills
 * through these annotations, with nested property groups and links kept as lists.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Every field is nullable, but extendedInfoLinks alone has no default, so each constructor call
 * must pass it, even as null.
 */
@Xml(name = "ad:extended-info")
data class TkAdExtendedInfo(
    @Attribute(name = "locale")
    var locale: String? = null,
    @Attribute(name = "version")
    var version: String? = null,
    @Attribute(name = "parent-id")
    var parentId: String? = null,
    @Element
    var propertyGroups: MutableList<TkAdPropertyGroup>? = null,
    @PropertyElement(name = "ad:property-value")
    var propertyValue: String? = null,
    @PropertyElement(name = "ad:property-display")
    var propertyDisplay: String? = null,
    @Element(name = "ad:link")
    var extendedInfoLinks: MutableList<TkAdLink>?
)
