package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Holds the allowed price types and the amount option for the price field.
 */
@n(b = false)
public class RawPriceMetaData {
    @c(a = "price-type", c = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceTypes;
    @c(a = "amount", c = false)
    @j(a = "http://www.belrevex.com/schema/types/v1")
    public MetaDataOption amount;
}
