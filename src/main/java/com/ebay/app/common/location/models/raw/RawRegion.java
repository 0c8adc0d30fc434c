/*
 * Region inside a regions element; localized-name is required here, unlike elsewhere, so a region
 * missing it fails the parse.
 */
package com.ebay.app.common.location.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/location/v1")
@Root(strict = false)
public class RawRegion {

    @Element(name="localized-name")
    public String name;
}
