/*
 * Wraps the contact method entries that TikXml reads from an ad's contact-methods element. The
 * list defaults to null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:contact-methods")
data class TkAdContactMethods(
        @Element(name = "ad:contact-method")
        var contactMethods: MutableList<TkAdContactMethod>? = null
)
