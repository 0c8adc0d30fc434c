package com.ebay.app.search.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import java.util.List;

import org.simpleframework.xml.c;
import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.k;
import org.simpleframework.xml.n;

/**
 * No field is initialised here, so each one stays null until assigned. Callers must null-check
 * before use, as isPriceRangeSearchSupported does for the two price options.
 */
@j(a = "http://www.belrevex.com/schema/ad/v1", b = "ad")
@k(a = {
        @j(a = "http://www.belrevex.com/schema/ad/v1", b = "ad"),
        @j(a = "http://www.belrevex.com/schema/types/v1", b = "type"),
        @j(a = "http://www.belrevex.com/schema/attribute/v1", b = "attr")
})
@n(a = "ads-search-options", b = false)
public class SearchMetaData {
    // Attribute lists keep the order they were added in. They are null, not empty, when never
    // assigned.
    @e(a = "attributes", b = "attribute", e = false)
    @j(a = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;

    @e(a = "dependent-attributes", b = "dependent-attribute", e = false)
    @j(a = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes;

    @c(a = "adType", c = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes;

    @c(a = "priceType", c = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceTypes;

    @c(a = "distance", c = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer distance;

    @c(a = "sortType", c = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer sortTypes;

    @c(a = "minPrice", c = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption minPrice;

    @c(a = "maxPrice", c = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption maxPrice;

    // A range needs both bounds. If only one bound is present or enabled, this returns false
    // rather than allowing a half-open range.
    public boolean isPriceRangeSearchSupported() {
        // True only if both max and min price are set and neither is disabled for search.
        return (maxPrice != null && minPrice != null && !maxPrice.disabledForSearch() && !minPrice.disabledForSearch());
    }
}
