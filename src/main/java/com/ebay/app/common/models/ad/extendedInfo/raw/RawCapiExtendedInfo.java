/*
 * Receives the raw XML form of extended info: optional links in their own namespace, optional
 * top-level property groups, three optional attributes, and the property-display and
 * property-value elements kept as strings. The root is not strict, so Simple XML skips elements
 * and attributes that have no matching field here instead of failing.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace
@Root(strict = false)
public class RawCapiExtendedInfo {
    /**
     * The field has no initial value, so it stays null rather than empty when no link elements are
     * present.
     */
    @ElementList(entry = "link", required = false, inline = true, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiExtendedInfoLink> mRawExtendedInfoLinks;

    @ElementList(entry = "property-group", required = false, inline = true, empty = false)
    public List<RawAdPropertyGroup> propertyGroups;

    @Attribute(name = "parent-id", required = false)
    public String parentId;

    @Attribute(name = "version", required = false)
    public String version;

    @Attribute(name = "locale", required = false)
    public String locale;

    /**
     * Kept as the element's text; this class does no conversion to a boolean.
     */
    @Element(name = "property-display", required = false)
    public String propertyDisplay;

    @Element(name = "property-value", required = false)
    public String propertyValue;

    public List<RawCapiExtendedInfoLink> getRawExtendedInfoLinks() {
        return mRawExtendedInfoLinks;
    }

    public void setRawExtendedInfoLinks(List<RawCapiExtendedInfoLink> rawExtendedInfoLinks) {
        mRawExtendedInfoLinks = rawExtendedInfoLinks;
    }

    public List<RawAdPropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public void setPropertyGroups(List<RawAdPropertyGroup> propertyGroups) {
        this.propertyGroups = propertyGroups;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getPropertyDisplay() {
        return propertyDisplay;
    }

    public void setPropertyDisplay(String propertyDisplay) {
        this.propertyDisplay = propertyDisplay;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawCapiExtendedInfoLink extends RawCapiLink {
        @Attribute(required = false)
        public String name;
    }
}
