/*
 * Holds one ad:property-group XML element: its name and localized-label attributes, nested
 * ad:property-group children that form a tree of any depth, and ad:property children.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:property-group")
data class TkAdPropertyGroup(
    @Attribute(name = "localized-label")
    var localizedLabel: String? = null,
    @Attribute(name = "name")
    var name: String? = null,
    @Element(name = "ad:property-group")
        var propertyGroups: List<TkAdPropertyGroup>? = null,
    @Element(name = "ad:property")
        var properties: List<TkAdProperty>? = null
)
