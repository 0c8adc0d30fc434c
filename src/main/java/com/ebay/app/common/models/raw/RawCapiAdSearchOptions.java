/*
 * Holds the search options echoed back in a search response, mapped by Simple XML from optional
 * child elements of a lax root into public fields. Primitive fields keep their Java defaults (0 or
 * false) when the element is absent, while string and nested fields stay null. As a result, an
 * absent page reads the same as page 0.
 */
package com.ebay.app.common.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
@Root(strict = false)
public class RawCapiAdSearchOptions {

    @Element(name = "size", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public int size;

    @Element(name = "page", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public int page;

    /**
     * Sort type, histograms and histogramsExpand are each wrapped in RawValueType, so their text
     * lives one level down in a value element.
     */
    @Element(name = "sortType", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawValueType mRawSortType;

    @Element(name = "q", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String q;

    @Element(name = "histograms", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawValueType mRawHistograms;

    @Element(name = "histogramsExpand", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public RawValueType mRawHistogramsExpanded;

    @Element(name = "locationId", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String locationId;

    @Element(name = "pictureRequired", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public boolean pictureRequired;

    @Element(name = "categoryId", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String categoryId;

    @Element(name = "includeTopAds", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public boolean includeTopAds;

    /**
     * Kept as a single string exactly as it appears in the element.
     */
    @Element(name = "userIds", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String userIds;

    /**
     * Wrapper for option elements whose content is a nested value element in the types namespace;
     * value stays null when that child is absent.
     */
    public static class RawValueType {
        @Element(name = "value", required = false)
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
        public String value;
    }
}
