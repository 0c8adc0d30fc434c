/*
 * Maps an ad:price-option element: the name and localized-label attributes and any repeated
 * ad:property children, each left null when absent.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:price-option")
data class TkAdPriceOption(@Element(name = "ad:property") var adProperties: List<TkAdProperty>? = null,
                           @Attribute(name = "localized-label") var localizedLabel: String? = null,
                           @Attribute(name = "name") var name: String? = null)
