/*
 * Holds one ad address as ten nullable strings, each bound by Tik XML to a prefixed child element
 * of ad:ad-address. Coordinates, radius and the map-visibility flag stay raw text, with no
 * conversion done here.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Any element missing from the XML leaves its property null.
 */
@Xml(name = "ad:ad-address")
data class TkAdAddress (
    @PropertyElement(name = "types:full-address")
    var fullAddress: String? = null,

    @PropertyElement(name = "types:street")
    var street: String? = null,

    @PropertyElement(name = "types:city")
    var city: String? = null,

    @PropertyElement(name = "types:radius")
    var radius: String? = null,

    @PropertyElement(name = "types:state")
    var state: String? = null,

    @PropertyElement(name = "types:zip-code")
    var zipCode: String? = null,

    @PropertyElement(name = "types:visible-on-map")
    var visibleOnMap: String? = null,

    @PropertyElement(name = "types:country")
    var country: String? = null,

    @PropertyElement(name = "types:longitude")
    var longitude: String? = null,

    @PropertyElement(name = "types:latitude")
    var latitude: String? = null,
)
