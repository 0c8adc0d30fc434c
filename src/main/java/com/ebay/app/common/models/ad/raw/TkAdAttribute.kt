/*
 * Declares the ad attribute model that the adapter reads and writes: ten optional string
 * attributes and two optional lists of nested elements, all defaulting to null. Every XML name
 * here must match a key used by the adapter.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attr:attribute")
data class TkAdAttribute (
        @Attribute var name: String? = null,
        @Attribute var type: String? = null,
        @Attribute(name = "localized-label") var localizedLabel: String? = null,
        @Attribute(name = "sub-type") var subType: String? = null,
        @Attribute(name = "dependent-name") var dependentName: String? = null,
        @Attribute(name = "parent-name") var parentName: String? = null,
        @Attribute(name = "search-style") var searchStyle: String? = null,
        @Attribute(name = "search-param") var searchParam: String? = null,
        @Attribute var write: String? = null,
        @Attribute var read: String? = null,
        @Element(name = "attr:value") var valueElements: List<TkAdValueElement>? = null,
        @Element(name = "attr:supported-value") var supportedValues: List<TkAdSupportedValue>? = null)
