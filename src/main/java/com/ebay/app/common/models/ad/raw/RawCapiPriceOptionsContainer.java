/*
 * Wraps the inline list of price-option XML elements. The list starts empty, so an instance that
 * was never filled returns an empty list rather than null.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiPriceOptionsContainer {
    @ElementList(name = "price-option", entry = "price-option", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawPriceOption> mRawPriceOption = new ArrayList<>();

    public List<RawPriceOption> getRawPriceOption() {
        return mRawPriceOption;
    }

    /**
     * Stores the given list reference as is; passing null makes getRawPriceOption return null.
     */
    public void setRawPriceOption(List<RawPriceOption> rawPriceOption) {
        mRawPriceOption = rawPriceOption;
    }
}
