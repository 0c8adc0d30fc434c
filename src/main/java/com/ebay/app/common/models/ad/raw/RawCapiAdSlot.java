/*
 * Maps one ad slot in the ad namespace. A slot has a required type plus up to three optional
 * parts: an SrpTreebay element with item and search URLs, a custom view tab with id, icon, label
 * and target URL, and an inline position. Each part is a nested class whose data lives in XML
 * attributes, and getters expose the parts or, for the type, its inner text.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiAdSlot {

    /**
     * adSlotType is required, so a slot without it fails to deserialize.
     */
    @Element(name = "adSlotType")
    public RawAdSlotType adSlotType;

    /**
     * The element name is case-sensitive and must be written exactly as SrpTreebay.
     */
    @Element(name = "SrpTreebay", required = false)
    public RawSrpTreebay srpTreebay;

    @Element(name="vipCustomTab", required = false)
    public RawVipCustomTab vipCustomTab;

    @Element(name="vipInline", required = false)
    public RawVipInline vipInline;


    /**
     * Reads through adSlotType and so needs it to be non-null; a parsed slot always has it, but a
     * slot built in code must set it first.
     */
    public String getType() {
        return adSlotType.value;
    }

    public RawSrpTreebay getSrpTreebay() {
        return srpTreebay;
    }

    public RawVipCustomTab getVipCustomTab() {
        return vipCustomTab;
    }

    public RawVipInline getVipInline() { return vipInline; }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawAdSlotType {

        @Element(name = "value")
        public String value;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawSrpTreebay {

        /**
         * When an SrpTreebay element is present, both itemUrl and searchUrl are required
         * attributes.
         */
        @Attribute(name = "itemUrl")
        public String itemUrl;

        @Attribute(name = "searchUrl")
        public String searchUrl;


    }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawVipCustomTab {
        /**
         * id is required on a custom tab, while the icon, label and target URL attributes may be
         * missing and then stay null.
         */
        @Attribute(name = "id")
        public String id;
        @Attribute(name = "labelIcon", required = false)
        public String labelIcon;
        @Attribute(name = "labelText", required = false)
        public String labelText;
        @Attribute(name = "targetURL", required = false)
        public String targetURL;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawVipInline {
        /**
         * position is an optional attribute, kept as text.
         */
        @Attribute(name = "position", required = false)
        public String position;
    }
}
