package com.ebay.app.common.models.ad;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A metadata field (ad type, price type, sort type…) holding its allowed values as inline
 * supported-value children.
 */
@Root(strict = false)
public class SupportedValuesContainer {

    @ElementList(entry = "supported-value", inline = true, required = false)
    public List<SupportedValue> supportedValues;
}
