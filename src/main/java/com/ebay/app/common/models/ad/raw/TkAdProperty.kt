/*
 * Holds one ad:property XML element: its localized-label, sub-type and name attributes as nullable
 * strings, plus its nested ad:value elements as a list that stays null when none were read.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:property")
data class TkAdProperty(
    @Attribute(name = "localized-label")
    var localizedLabel: String? = null,
    @Attribute(name = "sub-type")
    var subType: String? = null,
    @Attribute(name = "name")
    var name: String? = null,
    @Element(name = "ad:value")
    var values: List<TkAdpropertyValue>? = null
)
