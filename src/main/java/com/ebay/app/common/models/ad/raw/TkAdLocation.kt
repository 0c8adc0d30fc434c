/*
 * Holds one location from a loc:location element: an id attribute plus six nullable child values,
 * all defaulting to null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * These annotation names must match the tag names the type adapter reads and writes.
 */
@Xml(name = "loc:location")
data class TkAdLocation(
    @Attribute var id: String? = null,
    @PropertyElement(name = "loc:id-name") var idName: String? = null,
    @PropertyElement(name = "loc:localized-name") var localizedName: String? = null,
    @PropertyElement(name = "loc:longitude") var longitude: String? = null,
    @PropertyElement(name = "loc:latitude") var latitude: String? = null,
    @PropertyElement(name = "loc:parent-id") var parentId: String? = null,
    @PropertyElement(name = "loc:children-count") var childrenCount: Int? = null,
)
