package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps ad:contact-method: a method name and whether it is enabled ("true"/"false").
 */
@Xml(name = "ad:contact-method")
data class TkAdContactMethod(
    @Attribute(name = "name")
    var name: String? = null,
    @Attribute(name = "enabled")
    var enabled: String? = null
)
