/*
 * Maps the suggestions root element and collects its location-suggestion children into one list.
 */
package com.ebay.app.common.location.models.raw

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "suggestions", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/suggestions/v1", prefix = "sug")
class RawCapiLocationSuggestionList {
    /**
     * inline = true reads the items as direct children with no wrapping element, and required =
     * false leaves the list null when none appear.
     */
    @field:ElementList(name = "location-suggestion", required = false, inline = true)
    @property:Namespace(reference = "http://www.belrevex.com/schema/suggestions/v1", prefix = "sug")
    var rawLocationSuggestions: List<RawCapiLocationSuggestion>? = null
}
