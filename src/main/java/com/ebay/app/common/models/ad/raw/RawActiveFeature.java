/*
 * Maps one active feature element from the feature namespace. Its display and name come from
 * attributes on the element, and its start and end times come from child elements. Every member is
 * optional, so any of them may be null after a read.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This class deserializes active feature elements.
 */

@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feat")
public class RawActiveFeature {

    @Attribute(name = "display", required = false)
    public String display;

    @Attribute(name = "name", required = false)
    public String name;

    /**
     * Start and end times are kept as the raw text and are not parsed here.
     */
    @Element(name = "start-date-time", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    public String startDateTime;

    @Element(name = "end-date-time", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    public String endDateTime;


}
