/*
 * Maps the ads-search-options XML document onto plain public fields with the Simple XML framework,
 * describing which attributes, dependent attributes, ad types, price types, distances, sort types
 * and price bounds are available for searching. Every element is optional and the root is
 * non-strict, so an absent element leaves its field null and an unknown element is skipped instead
 * of failing the parse.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The class-level namespace places unqualified elements in the ad namespace, while the list
 * declares the ad, type and attr prefixes on the root so that nested elements in those namespaces
 * resolve.
 */
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
@NamespaceList(value = {
        @Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad"),
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "type"),
        @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1", prefix = "attr")
})
@Root(name = "ads-search-options", strict = false)
public class SearchMetaData {
    // Both attribute lists sit in the attribute namespace; when the element is missing, the field
    // stays null rather than becoming an empty list, so readers must null-check it.
    @ElementList(name = "attributes", entry = "attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;

    @ElementList(name = "dependent-attributes", entry = "dependent-attribute", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes;

    // Each SupportedValuesContainer field is null when the server omits that element.
    @Element(name = "adType", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes;

    @Element(name = "priceType", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceTypes;

    @Element(name = "distance", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer distance;

    @Element(name = "sortType", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer sortTypes;

    // Both price bounds are read together by isPriceRangeSearchSupported, so a missing bound on
    // either side turns range search off.
    @Element(name = "minPrice", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption minPrice;

    @Element(name = "maxPrice", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption maxPrice;

    public boolean isPriceRangeSearchSupported() {
        // True only if both max and min price are set and neither is disabled for search.
        return (maxPrice != null && minPrice != null && !maxPrice.disabledForSearch() && !minPrice.disabledForSearch());
    }
}
