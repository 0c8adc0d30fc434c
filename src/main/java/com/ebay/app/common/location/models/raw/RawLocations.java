/*
 * Root of a location XML response: an optional locale attribute plus the top-level location
 * elements, listed inline, each parsed recursively as RawCapiLocation.
 */
package com.ebay.app.common.location.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/location/v1", prefix = "loc")
@Root(strict = false)
public class RawLocations {

    @Attribute(required = false)
    public String locale;

    @ElementList(entry = "location", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public List<RawCapiLocation> topLocations;

}
