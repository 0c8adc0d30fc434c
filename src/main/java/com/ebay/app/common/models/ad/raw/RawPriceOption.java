/*
 * Simple XML binding for one selectable price option: a name, a localized label and an optional
 * run of property elements. Both attributes are required, so parsing fails if either is missing.
 * The properties are inline, which means each property element sits directly under the option with
 * no wrapping list element.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
public class RawPriceOption {

    @Attribute(name = "localized-label")
    private String mLocalizedLabel;

    @Attribute(name = "name")
    private String mName;

    /**
     * Because the list is not required, an option with no property elements can leave this field
     * null, so callers of getRawAdProperties must handle null.
     */
    @ElementList(entry = "property", required = false, inline = true, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawAdProperty> mRawAdProperties;

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    public void setLocalizedLabel(String localizedLabel) {
        mLocalizedLabel = localizedLabel;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<RawAdProperty> getRawAdProperties() {
        return mRawAdProperties;
    }

    public void setRawAdProperties(List<RawAdProperty> rawAdProperties) {
        mRawAdProperties = rawAdProperties;
    }
}
