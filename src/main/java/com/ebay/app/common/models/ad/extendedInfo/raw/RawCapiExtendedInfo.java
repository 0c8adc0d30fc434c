package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.List;

import org.simpleframework.xml.a;
import org.simpleframework.xml.c;
import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Container bound from XML, with no Parcelable support. The public fields and the accessors reach
 * the same data.
 */
@j
@n(b = false)
public class RawCapiExtendedInfo {
    /**
     * Has no initializer, unlike the lists in RawAdPropertyGroup, so it stays null unless set.
     */
    @e(b = "link", e = false, f = true, g = false)
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public List<RawCapiExtendedInfoLink> mRawExtendedInfoLinks;

    @e(b = "property-group", e = false, f = true, g = false)
    public List<RawAdPropertyGroup> propertyGroups;

    @a(a = "parent-id", c = false)
    public String parentId;

    @a(a = "version", c = false)
    public String version;

    @a(a = "locale", c = false)
    public String locale;

    /**
     * Kept as strings here, while ExtendedInfo holds the same-named flags as booleans.
     */
    @c(a = "property-display", c = false)
    public String propertyDisplay;

    @c(a = "property-value", c = false)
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

    /**
     * A link that adds a name to RawCapiLink. It carries the same namespace string as the link
     * list above.
     */
    @j(a = "http://www.belrevex.com/schema/ad/v1")
    public static class RawCapiExtendedInfoLink extends RawCapiLink {
        @a(c = false)
        public String name;
    }
}
