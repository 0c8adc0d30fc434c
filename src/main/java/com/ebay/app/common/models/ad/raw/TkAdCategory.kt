/*
 * Holds one category that TikXml parses from XML. Each category can contain child categories of
 * the same type, so a parsed document yields a category tree.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Every field defaults to null, so any attribute or element missing from the XML stays null. The
 * max location level is kept as raw text.
 */
@Xml(name = "cat:category")
data class TkAdCategory(
        @Attribute
        var id: String? = null,
        @PropertyElement(name = "cat:id-name")
        var idName: String? = null,
        @PropertyElement(name = "cat:localized-name")
        var localizedName: String? = null,
        @PropertyElement(name = "cat:max-location-level")
        var maxLocationLevel: String? = null,
        @Element
        var childCategories: MutableList<TkAdCategory>? = null,
        @Element(name = "cat:flags")
        var flags: TkAdCategoryFlag? = null
)
