/*
 * Maps one location-suggestion XML element onto a keyword, a suggestion type and a nested
 * RawCapiLocation using Simple XML annotations. Each field starts null until the parser fills it,
 * and strict = false lets the parser skip unknown child elements.
 */
package com.ebay.app.common.location.models.raw

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "location-suggestion", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/suggestions/v1", prefix = "sug")
class RawCapiLocationSuggestion {
    @field:Element(name = "keyword")
    @property:Namespace(reference = "http://www.belrevex.com/schema/suggestions/v1")
    var keyword: String? = null

    @field:Element(name = "suggestion-type")
    @property:Namespace(reference = "http://www.belrevex.com/schema/suggestions/v1")
    var suggestionType: String? = null

    @field:Element(name = "location")
    @property:Namespace(reference = "http://www.belrevex.com/schema/suggestions/v1")
    var location: RawCapiLocation? = null
}
