/*
 * Wraps the flag strings that TikXml reads from a category's flags element.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class TkAdCategoryFlag(
        @Element(name = "cat:flag")
        var flags: List<String>? = emptyList()
)
