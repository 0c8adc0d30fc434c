/*
 * Maps one location element of the XML location schema, including its nested child locations,
 * through Simple XML annotations. Every member is optional, and strict=false makes unknown
 * elements get ignored instead of failing the parse. Latitude and longitude stay as text here. The
 * region sits one level down inside a regions wrapper.
 */
package com.ebay.app.common.location.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * XML model of a location and its child locations.
 */
@Namespace(reference = "http://www.belrevex.com/schema/location/v1")
@Root(strict = false)
public class RawCapiLocation {

    /**
     * Read from an attribute of the location element, not from a child element.
     */
    @Attribute(name = "id", required = false)
    public String mId;

    @Element(name = "localized-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mName;

    @Element(name = "id-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mIdName;

    @Element(name = "latitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mLatitude;

    @Element(name = "longitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mLongitude;

    @Element(name = "regions", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public RawRegions mRegions;

    @Element(name = "location-breadcrumb", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String breadCrumbs;

    @Element(name = "parent-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public String mParentId;

    /**
     * Inline means child location elements sit directly inside this element with no wrapper, so
     * the structure recurses to any depth.
     */
    @ElementList(entry = "location", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/location/v1")
    public List<RawCapiLocation> mChildLocations;

    public RawCapiLocation() {

    }

    /**
     * Builds a location carrying only an id; every other field stays null.
     */
    public RawCapiLocation(String locationId) {
        mId = locationId;
    }

    /**
     * Returns null when the regions element was absent, so callers need no separate null check on
     * mRegions.
     */
    public RawRegion getRegionOrNull() {
        return mRegions != null ? mRegions.mRegion : null;
    }
}
