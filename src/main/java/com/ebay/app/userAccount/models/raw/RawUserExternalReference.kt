package com.ebay.app.userAccount.models.raw

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * A user external reference Object.
 * Uses the Simple XML library for parsing.
 */
@Root(name = "user-external-reference", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
data class RawUserExternalReference @JvmOverloads constructor(

    @field:Attribute(name = "rel", required = false)
    var rel: String = "",

    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @field:Element(name = "user-id", required = false)
    var userId: String = "",

    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @field:Element(name = "user-display-name", required = false)
    var userDisplayName: String = ""
)
