/*
 * Maps the XML reply that holds a revealed phone number, read with Simple XML. The root is
 * non-strict, so unknown elements are skipped. The phone element and its international and local
 * parts are all optional and stay null when absent, so callers must null-check each level.
 */
package com.ebay.app.common.models.raw

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
class RawRevealPhoneNumber {

    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
    @field:Element(name = "phone", required = false)
    var phone: Phone? = null

    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    class Phone {
        @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
        @field:Element(name = "international", required = false)
        var international: String? = null

        @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
        @field:Element(name = "local", required = false)
        var local: String? = null
    }

}
