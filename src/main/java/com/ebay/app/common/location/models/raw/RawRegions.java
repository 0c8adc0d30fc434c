/*
 * Wrapper matching the regions element; holds at most one optional region, which
 * RawCapiLocation.getRegionOrNull reads.
 */
package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/location/v1")
@Root(strict = false)
public class RawRegions {

    @Element(name="region", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public RawRegion mRegion;
}
